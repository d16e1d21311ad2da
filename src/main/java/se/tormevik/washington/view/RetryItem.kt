/*
 * Lets a list item's retry call run the supplied lambda.
 */
package se.tormevik.washington.view

class RetryItem(val onRetry: () -> Unit) : ListItem {

    override fun retry() {
        onRetry()
    }

}
