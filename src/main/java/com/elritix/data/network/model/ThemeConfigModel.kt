/*
 * A class with no properties, declared without a body.
 */
package com.elritix.data.network.model

class ThemeConfigModel
