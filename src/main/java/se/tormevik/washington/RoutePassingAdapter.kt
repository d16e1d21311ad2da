/*
 * Displays route passings in a RecyclerView, diffing RouteListItem entries so only changed rows
 * rebind. Each bind wires a click that reports the row's view model, sets texts, colors and icons,
 * and picks a background by whether the row belongs to a multi-route group and is the last one.
 * The compass image starts at the waiting-line angle when one exists and animates toward the
 * compass rotation; otherwise it is set straight to the compass rotation.
 */
package se.tormevik.washington

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import databinding.RoutePassingItemBinding

import se.tormevik.washington.data.model.RoutePassingViewModel
import se.tormevik.washington.utils.lineColorStateList
import se.tormevik.washington.utils.routeItemBackground
import se.tormevik.washington.view.AngleUtils

internal class RoutePassingAdapter(private val departureSelected: (RoutePassingViewModel) -> Unit) : ListAdapter<RouteListItem, RoutePassingAdapter.RoutePassingViewHolder>(RoutePassingDiffCallback()) {
	private val rotationInterpolator = AccelerateDecelerateInterpolator()

	override fun onBindViewHolder(holder: RoutePassingViewHolder, position: Int) {
		val binding = holder.binding
		val item = getItem(position)
		val routePassing = item.routePassingViewModel
		binding.root.setOnClickListener { departureSelected(routePassing) }

		// Angles are normalised to the range [0, 360)
		val currentRotation = routePassing.waitingLinePosition?.let { (it + 360f) % 360f }
		// Adding 360 before the modulo maps values from -360 upward into [0, 360), e.g. -90
		// becomes 270.
		val currentCompassRotation = (routePassing.compassRotation + 360) % 360

		binding.waitingLineCompass.rotation = currentRotation ?: currentCompassRotation.toFloat()
		if (currentRotation != null) {
			// Animates from the waiting-line angle to a target that
			// AngleUtils.shortestAngleDifference computes from both normalized angles, on an
			// accelerate-decelerate curve.
			binding.waitingLineCompass.animate()
				.rotation(
					AngleUtils.shortestAngleDifference(
						currentRotation,
						currentCompassRotation.toFloat(),
					),
				)
				.setInterpolator(rotationInterpolator)
				.start()
		}


		binding.waitingLineCompass.setImageBitmap(routePassing.waitingLineBitmap)
		binding.waitingLineCompass.alpha = routePassing.waitingLineAlpha
		binding.departureText.text = routePassing.timeLeft
		binding.lineNumber.text = routePassing.lineNumber
		binding.stopsLeftText.text = routePassing.stopPosition
		val context = binding.root.context
		val colorState =
			context.lineColorStateList(color = routePassing.lineNumberColor)
		binding.lineNumber.setTextColor(colorState)
		binding.lineType.setImageResource(routePassing.lineTypeIcon)
		binding.lineType.imageTintList = colorState
		binding.stopsIcon.imageTintList = routePassing.transportModeColorList
		binding.towards.text = routePassing.towards
		binding.root.background = routeItemBackground(
			context = binding.root.context,
			hasMultipleRoutes = item.hasMultipleRoutes,
			isLastRoute = item.isLastRoute,
		)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutePassingViewHolder {
		val binding = RoutePassingItemBinding
			.inflate(LayoutInflater.from(parent.context), parent, false)
		return RoutePassingViewHolder(binding)
	}

	internal inner class RoutePassingViewHolder(val binding: RoutePassingItemBinding) : RecyclerView.ViewHolder(binding.root)

	class RoutePassingDiffCallback : DiffUtil.ItemCallback<RouteListItem>() {
		/**
		 * Rows count as the same entry when departure point name and line direction match, so a
		 * new time for that departure updates the row in place instead of replacing it.
		 */
		override fun areItemsTheSame(oldItem: RouteListItem, newItem: RouteListItem): Boolean =
			oldItem.routePassingViewModel.departurePointName ==
				newItem.routePassingViewModel.departurePointName &&
				oldItem.routePassingViewModel.lineDirection ==
				newItem.routePassingViewModel.lineDirection

		/**
		 * Only time left, the grouping flags, compass rotation and whether a bitmap exists decide
		 * a rebind; a change to other fields alone, such as bitmap content or line color, does not
		 * trigger one.
		 */
		override fun areContentsTheSame(oldItem: RouteListItem, newItem: RouteListItem): Boolean =
			oldItem.routePassingViewModel.timeLeft == newItem.routePassingViewModel.timeLeft &&
				oldItem.hasMultipleRoutes == newItem.hasMultipleRoutes &&
				oldItem.isLastRoute == newItem.isLastRoute &&
				oldItem.routePassingViewModel.compassRotation ==
				newItem.routePassingViewModel.compassRotation &&
				(oldItem.routePassingViewModel.waitingLineBitmap != null) ==
				(newItem.routePassingViewModel.waitingLineBitmap != null)
	}
}
