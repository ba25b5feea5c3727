package com.elritix.data

/** The theme config's repository, named by its two callbacks (which hold no reference to it). */
class ThemeDataRepository
