package se.tormevik.washington.data.model

import java.util.concurrent.TimeUnit
import se.tormevik.washington.DateFormatter
import se.tormevik.washington.TimeProvider
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.utilities.toLongValue

// Time left until departure, shifted by the delay in minutes; null when the date cannot be parsed
fun Departure.formatCountdown(): String? {
    // Example: departure 10:00, now 09:50, delay 3 gives 600000 + 180000 = 780000 ms, formatted as
    // a duration.
    return DateFormatter.parseDateOrNull(dateTime)?.let { depDate ->
        DateFormatter.formatDurationMillis(
            ServiceLocator.appContext(),
            depDate.time - TimeProvider.getInstance().currentDate()
                .time + TimeUnit.MINUTES.toMillis(delay.toLongValue()))
    }
}
