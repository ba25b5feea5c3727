package model

/** An action the profile screen is asked to run; no caller reads any member of it yet. */
class ProfileAction
