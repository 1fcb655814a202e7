/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.veldelin.asene.core;

class QueryManager {
}
