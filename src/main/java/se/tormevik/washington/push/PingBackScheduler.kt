/*
 * Parses a call percentage, a maximum wait in milliseconds and an operation string, then decides
 * whether to pass the operation to the ping-back service. sendPingBack checks the parsed values
 * and draws a random number so that roughly percentMakeCall out of every 100 clients go on. For
 * those clients it launches a coroutine on the IO dispatcher, which waits a random time between
 * zero and the maximum before calling the service. If parsing fails, the fields stay null, and the
 * later checks treat null as invalid.
 */
package se.tormevik.washington.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.NumberUtils
import se.tormevik.washington.injection.ServiceLocator

class PingBackScheduler(
    _percentMakeCall: String,
    _randomWaitTimeMillis: String,
    _operation: String) {

    companion object {
        private val TAG = PingBackScheduler::class.java.simpleName;
    }

    private var percentMakeCall: Int? = null;
    private var randomWaitTimeMillis: Long? = null;
    private var operation: String? = null;

    init {
        // Fields are assigned in order, so a failed toInt on percentMakeCall also leaves
        // randomWaitTimeMillis and operation null.
        try {
            percentMakeCall = _percentMakeCall.toInt();
            randomWaitTimeMillis = _randomWaitTimeMillis.toLong();
            operation = _operation;
        } catch (ex: Exception) {
            Logger.e(TAG, "Fel vid hantering av ping back ${ex.message}");
        }
    }

    fun sendPingBack() {
        var pass = true;

        // A null percentage maps to 101 on the right-hand side, so it fails. For example, 50
        // passes, while 0 or 150 is rejected.
        if (NumberUtils.orZero(percentMakeCall) < 1 || (percentMakeCall ?: 101) > 100) {
            Logger.warn(TAG, "Incorrect value of percentMakeCall, $percentMakeCall is not a value between 1 and 100");

            pass = false;

        }

        if (pass) {
            // The range 0..99 holds 100 values. With percentMakeCall 30, draws of 30 to 99 return
            // early, so about 30 percent of clients proceed.
            val random = (0..99).random();

            if (random >= (percentMakeCall ?: Int.MAX_VALUE)) {
                Logger.warn(TAG, "Randomness has chosen this client to not to act on ping back, ignoring...");

                return;
            }
        }

        if (pass && operation == null) {
            Logger.warn(TAG, "Incorrect value of operation, it cannot be null");

            pass = false;
        }

        // A null wait maps to -1 and is rejected, while 0 is accepted and means no delay.
        if (pass && (randomWaitTimeMillis ?: -1L) < 0L) {
            Logger.warn(TAG, "Incorrect value of randomWaitTimeMillis, $randomWaitTimeMillis is not a positive value");

            pass = false;
        }

        if (pass) {
            Logger.debug(TAG, "Client has been randomly selected to send a ping back with $randomWaitTimeMillis ms delay, data: $operation");

            // The checks above guarantee that both !! operands are non-null here.
            GlobalScope.launch(Dispatchers.IO) {
                reportPingBack(randomWaitTimeMillis!!, operation!!);
            }
        }
    }

    private suspend fun reportPingBack(delayMillis: Long, data: String) {
        // The range includes both ends, so a maximum of 5000 gives any delay from 0 to 5000 ms.
        val randomizedDelay = (0..delayMillis).random();

        Logger.debug(TAG, "Waiting (randomly delayed time) $randomizedDelay ms...");

        delay(randomizedDelay);

        Logger.debug(TAG, "Reporting ping back: $data");

        ServiceLocator.getPingBackService().sendOperation(data, this);
    }
}
