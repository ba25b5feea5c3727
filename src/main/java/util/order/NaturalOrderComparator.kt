/*
 * Ascending comparator that calls the first value's compareTo; reversed() returns the descending
 * object, whose reversed() returns this one.
 */
package util.order

public object NaturalOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Компаратор, упорядочивающий [естественно упорядоченные][Comparable] объекты по возрастанию.
     */
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    public override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrderComparator
}
