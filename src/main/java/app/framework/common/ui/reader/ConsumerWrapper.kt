/*
 * Adapts a Kotlin function that takes Any into an RxJava Consumer. Every branch of the index
 * switch invokes the wrapped function with the value, so each index behaves the same.
 */
package app.framework.common.ui.reader

import io.reactivex.functions.Consumer

class ConsumerWrapper(
    private val index: Int,
    private val consumer: Function1<@ParameterName(name = "t") Any, Unit>) : Consumer<Any>
{
    override fun accept(t: Any) {
        when(index)
        {
            0->{
                consumer.invoke(t)
            }
            1->{
                consumer.invoke(t)
            }
            2->{
                consumer.invoke(t)
            }
            3->{
                consumer.invoke(t)
            }
            4->{
                consumer.invoke(t)
            }
            5->{
                consumer.invoke(t)
            }
            else->{
                consumer.invoke(t)
            }

        }
    }

}
