/*
 * Declares a class with no properties or members, so it carries no data.
 */
package com.elritix.data.network.model

class SelectedModel
