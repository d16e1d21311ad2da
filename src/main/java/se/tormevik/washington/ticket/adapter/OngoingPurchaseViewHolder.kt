/*
 * A view holder for a pending-purchase row. Binding wires the row click to the item's callback and
 * starts an endless spinner on the oval image.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import se.tormevik.washington.R

class OngoingPurchaseViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
    private val ovalView: ImageView = itemView.findViewById(R.id.ongoingPurchaseOval)

    fun bind(data: PendingPurchaseItem) = with(itemView){
        setOnClickListener { data.onClickCallback() }
        // Each bind starts a fresh animation, and startAnimation replaces any animation already
        // running on the view.
        startSpinner()
    }

    fun startSpinner(){
        // The pivots at 0.5 relative to the view rotate it about its center. One turn takes 10000
        // ms with a linear interpolator, so it turns steadily at 36 degrees per second.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 10000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        ovalView.startAnimation(rotateAnimation)
    }
}
