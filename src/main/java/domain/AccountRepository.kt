/*
 * Gives domain code the account repository under its own package name.
 */
package domain

typealias AccountRepository = repository.AccountRepository
