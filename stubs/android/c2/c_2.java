// Stand-in for an obfuscated library type (package c2) that PredicateMapper casts its kind-2 result to;
// it is found under no other name in the tree and nothing names a member of it.
package c2;

public interface c_2 {
}
