/*
 * Shows each VoucherBalanceState as a row fed from the VouchersViewModel's vouchers LiveData. Each
 * change resubmits a copy of the list and redraws all rows. Flipping a row's switch calls
 * toggleBalance on that state, which works against the shared balance.
 */
package se.tormevik.washington.vouchers

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VoucherBinding

/**
 * The vouchers of the select-vouchers screen: value, expiry date and an on/off switch that takes
 * from (or gives back to) the shared balance.
 */
class VoucherAdapter : ListAdapter<VoucherBalanceState, VoucherAdapter.ViewHolder>(Diff()) {

    /**
     * The LiveData being observed, kept so release can detach the observer; null when detached.
     */
    private var source: LiveData<List<VoucherBalanceState>?>? = null
    /**
     * The copy lets ListAdapter accept a list whose instance is unchanged, and
     * notifyDataSetChanged redraws rows whose switches changed.
     */
    private val observer = Observer<List<VoucherBalanceState>?> { submitList(it?.toList()); notifyDataSetChanged() }

    fun observe(viewModel: VouchersViewModel, owner: LifecycleOwner) {
        // Dropping any earlier source first keeps the one observer attached to a single LiveData.
        release()
        source = viewModel.vouchers.also { it.observe(owner, observer) }
    }

    fun release() {
        source?.removeObserver(observer)
        source = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(VoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(private val binding: VoucherBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(voucher: VoucherBalanceState) {
            binding.title.text = voucher.formattedValue
            binding.description.text = DateFormat.getDateFormat(binding.root.context).format(voucher.validTo)
            // The old listener is removed before isChecked is set, so binding a recycled row does
            // not toggle a voucher's balance.
            binding.voucherSwitch.theSwitch.setOnCheckedChangeListener(null)
            binding.voucherSwitch.theSwitch.isChecked = voucher.balanceEnabled.value == true
            binding.voucherSwitch.theSwitch.contentDescription = voucher.formattedValue
            binding.voucherSwitch.theSwitch.setOnCheckedChangeListener { _, _ -> voucher.toggleBalance() }
        }
    }

    private class Diff : DiffUtil.ItemCallback<VoucherBalanceState>() {
        override fun areItemsTheSame(oldItem: VoucherBalanceState, newItem: VoucherBalanceState) =
            oldItem.voucherId == newItem.voucherId

        /**
         * Always false, so every matched row is rebound after a change.
         */
        override fun areContentsTheSame(oldItem: VoucherBalanceState, newItem: VoucherBalanceState) = false
    }
}
