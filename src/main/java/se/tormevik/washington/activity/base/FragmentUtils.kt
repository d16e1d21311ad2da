package se.tormevik.washington.activity.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import se.tormevik.utilities.Logger

/**
 * Helpers for performing fragment transactions safely.
 */
object FragmentUtils {
    const val TAG = "FragmentUtilities"
    const val enterAnim = android.R.anim.fade_in
    const val exitAnim = android.R.anim.fade_out
    const val enterAnimPop = android.R.anim.fade_in
    const val exitAnimPop = android.R.anim.fade_out
    /**
     * A zero animation resource means no animation.
     */
    const val NO_ANIM = 0

    /**
     * Get the name of the class represented by the [Class] object as a [String].
     */
    @JvmStatic
    fun getClassName(clazz: Class<*>): String = clazz.name

    /**
     * Sometimes it is not possible to perform a fragment transaction safely (e.g. when the
     * activity does not exist or is resuming). This method checks that a fragment transaction
     * can be performed by committing an empty transaction in a try-catch statement that
     * catches [Exception], and that the activity is not finishing.
     *
     * @return [Boolean] value indicating if the [FragmentTransaction] could be done
     */
    @JvmStatic
    fun AppCompatActivity.commitTransactionSafely(): Boolean = try {
        // The empty commit throws once the activity's state has been saved, which marks the moment
        // a real transaction would fail.
        supportFragmentManager.beginTransaction().commit()
        true
    } catch (e: Exception) {
        // The commit is attempted even when the activity is finishing, and finishing alone makes
        // the result false.
        false
    } && !isFinishing

    /**
     * Run a [Runnable] block that likely contains a [FragmentTransaction] code wrapped in a
     * try-catch block that catches [Exception] if the fragment transaction fails.
     */
    @JvmStatic
    fun AppCompatActivity.runFragmentSafely(runnable: Runnable) {
        // Any exception is swallowed and only logged at debug level, so the caller cannot tell
        // whether the block completed.
        try {
            runnable.run()
        } catch (e: Exception) {
            Logger.d(TAG, "Failed to perform fragment transaction: ${e.message}")
        }
    }
}
