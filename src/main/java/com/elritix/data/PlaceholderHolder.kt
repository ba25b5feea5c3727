/*
 * Declares an empty class with no members or behaviour.
 */
package com.elritix.data

class PlaceholderHolder
