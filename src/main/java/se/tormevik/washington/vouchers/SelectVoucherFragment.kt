/*
 * Lets the user pick vouchers and hands the choice back to whichever screen opened it. onCreate
 * chooses the purchase behaviour from the parentId argument and creates a fragment-scoped
 * VouchersViewModel and the adapter. onCreateView binds the list to that model and attaches the
 * behaviour to it. Tapping purchase copies the selection into the behaviour and navigates up. The
 * behaviour's view model outlives this fragment, while the selection model does not.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.R
import se.tormevik.washington.VoucherFragmentCallback
import se.tormevik.washington.databinding.FragmentSelectVouchersBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.navigateUp
import se.tormevik.washington.ticket.AddonViewModel
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel

class SelectVoucherFragment : BaseFragment(), VoucherFragmentCallback {

    private lateinit var mVoucherPurchaseBehavior: VoucherPurchaseBehavior
    private lateinit var adapter: VoucherAdapter
    private lateinit var lifecycleViewModel: VouchersViewModel

    /**
     * Throws IllegalArgumentException when arguments are missing or parentId matches neither
     * destination. The configurator case also fails unless that destination is still on the back
     * stack.
     */
    private fun createPurchaseBehavior() : VoucherPurchaseBehavior {
        val vmProvider = ViewModelProvider(requireActivity())
        val parentId = arguments?.let { SelectVoucherFragmentArgs.fromBundle(it).parentId }
        return when (parentId) {
            R.id.ticketConfiguratorFragment -> ViewModelProvider(findNavController().getBackStackEntry(R.id.ticketConfiguratorFragment)).get(TicketConfiguratorViewModel::class.java)
            R.id.ticketAddonFragment -> vmProvider.get(AddonViewModel::class.java)
            else -> throw IllegalArgumentException("Missing parent view model argument")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVoucherPurchaseBehavior = createPurchaseBehavior()
        // Scoped to this fragment, so the selection is discarded when the fragment is destroyed.
        lifecycleViewModel = ViewModelProvider(this).get(VouchersViewModel::class.java)
        adapter = VoucherAdapter()
    }

    private fun onPurchaseClicked(view : View) {
        // When nothing is selected, the behaviour's selected voucher is left untouched here.
        if (lifecycleViewModel.hasSelectedVoucher()) {
            mVoucherPurchaseBehavior.setSelectedVoucher(lifecycleViewModel.selectedVoucher())
        }
        // A null list counts as enabled through the elvis default, so only an empty list disables
        // purchase.
        mVoucherPurchaseBehavior.setPurchaseEnabled(lifecycleViewModel.selectedVouchers()?.isNotEmpty() ?: true)
        navigateUp(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = DataBindingUtil.inflate<FragmentSelectVouchersBinding>(
            inflater,
            R.layout.fragment_select_vouchers,
            container,
            false
        )
        val view = binding.root

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = lifecycleViewModel

        binding.voucherList.adapter = adapter

        // Tied to the view lifecycle, so updates stop with the view, and onDestroyView then
        // releases the adapter.
        adapter.observe(lifecycleViewModel, viewLifecycleOwner)

        lifecycleViewModel.attachPurchaseBehavior(mVoucherPurchaseBehavior)

        binding.purchaseButton.setOnClickListener  { onPurchaseClicked(it) }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
    }

    override fun onStart() {
        super.onStart()
        trackScreen(R.string.screen_select_vouchers)
    }

    override fun handlesBackPress() = true
    override fun isNavigationUpEnabled() = false
}
