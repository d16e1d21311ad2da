/*
 * Shows a prompt row for connecting tickets. It inflates ConnectTicketsBinding, fills the title
 * and description from string resources on bind, and routes taps on the connect button to the
 * onConnectClick lambda. The position is ignored, so every bound row looks and behaves the same.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ConnectTicketsBinding
import databinding.ContentDescriptionHelper
import se.tormevik.washington.R
import se.tormevik.washington.view.BaseRecyclerAdapter

class ConnectTicketsAdapter(private val onConnectClick: () -> Unit) :
    BaseRecyclerAdapter<ConnectTicketsAdapter.ConnectTicketsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectTicketsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ConnectTicketsBinding.inflate(layoutInflater, parent, false)
        return ConnectTicketsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConnectTicketsViewHolder, position: Int) {
        holder.bind()
    }

    inner class ConnectTicketsViewHolder(val binding: ConnectTicketsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.content.apply {
                title.text = root.context.getString(R.string.account_main_title)
                description.text =
                    root.context.getString(R.string.connect_tickets_description)
                connectButton.apply {
                    setOnClickListener { onConnectClicked() }
                    // The visible button label goes through the helper, while the spoken
                    // contentDescription below is assigned separately.
                    ContentDescriptionHelper.setButtonLabel(
                        connectButton,
                        root.context.getString(R.string.default_connect_button)
                    )
                    // Formatted from the title and description assigned above, so those two
                    // assignments must stay before this one. The resource takes them as its two
                    // format arguments, giving screen readers the whole prompt in one
                    // announcement.
                    contentDescription =
                        root.context.getString(
                            R.string.content_description_action_connect,
                            title.text,
                            description.text
                        )
                }
            }
        }

        private fun onConnectClicked() {
            onConnectClick.invoke()
        }
    }
}
