/*
 * Checks that RxStore.invalidate on one key reruns only that key's producer and sends its new
 * result to the subscriber, while a flowable under a different key keeps its single run.
 */
package com.elritix.common.transform

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class RxStoreTest {

    @Test
    fun invalidateRerunsOnlyTheProducerOfItsKey() {
        val runs = AtomicInteger()
        val other = AtomicInteger()
        val subscriber = RxStore.createFlowable("rx_store_test:a") { runs.incrementAndGet() }.test()
        RxStore.createFlowable("rx_store_test:b") { other.incrementAndGet() }.test()
        // awaitCount polls every 10 ms, for up to 60 s.
        subscriber.awaitCount(1, { Thread.sleep(10) }, 60_000)

        RxStore.invalidate("rx_store_test:a")
        subscriber.awaitCount(2, { Thread.sleep(10) }, 60_000)
        // A short wait lets any extra emission arrive, since assertValues requires exactly 1 and
        // then 2.
        subscriber.awaitDone(200, TimeUnit.MILLISECONDS)

        subscriber.assertValues(1, 2)
        assertEquals(1, other.get())
    }
}
