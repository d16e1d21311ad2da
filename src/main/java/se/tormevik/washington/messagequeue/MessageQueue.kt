/*
 * Stores an outgoing HTTP request (URL, method and payload) in message storage and then asks
 * MessageQueueWorker to schedule a job, so the request is not sent immediately. clear empties that
 * storage.
 */
package se.tormevik.washington.messagequeue

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.HttpRequest
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.messagequeue.storage.MessageStorage
import se.tormevik.washington.net.BackendApi2
import se.tormevik.washington.net.BackendApiWrapper

class MessageQueue(
    val messageStorageProvider: MessageStorage,
    backendApi: BackendApi2
) {
    /**
     * Only this wrapper is kept as a property; the BackendApi2 passed to the constructor is not
     * stored on its own.
     */
    val backendApi: BackendApiWrapper = BackendApiWrapper(backendApi)

    fun enqueue(url: String, method: HttpRequest.HttpMethod, payload: String) {
        // The message is added before the job is scheduled, so it is already in storage when
        // scheduling happens.
        messageStorageProvider.add(QueuedMessage(url, method, payload))

        MessageQueueWorker.schedule(ServiceLocator.appContext())
        Logger.log(TAG, "Scheduling job for processing message queue")
    }

    fun clear() {
        messageStorageProvider.clear()
    }

    companion object {
        private val TAG = MessageQueue::class.java.simpleName
    }
}
