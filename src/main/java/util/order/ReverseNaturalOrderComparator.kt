/*
 * Descending comparator that swaps the operands, so compare(1, 2) is positive; reversed() returns
 * the ascending object.
 */
package util.order

public object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Компаратор, упорядочивающий [естественно упорядоченные][Comparable] объекты по убыванию.
     */
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    public override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
