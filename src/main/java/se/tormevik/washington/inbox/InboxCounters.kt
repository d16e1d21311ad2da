package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * How many deviation tags the user follows: the inbox shows it on its disruptions tab. Following a
 * tag increments it, unfollowing decrements it.
 */
object InboxCounters {
    private val tags = mutableSetOf<String>()
    private val count = MutableLiveData(0)

    fun count(): LiveData<Int> = count

    @JvmStatic
    @Synchronized
    fun increment(tag: String) {
        if (tags.add(tag)) count.postValue(tags.size)
    }

    @JvmStatic
    @Synchronized
    fun decrement(tag: String) {
        if (tags.remove(tag)) count.postValue(tags.size)
    }
}
