/*
 * Gives domain code the user repository under its own package name.
 */
package domain

typealias UserRepository = repository.UserRepository
