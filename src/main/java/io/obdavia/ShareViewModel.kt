/*
 * Keeps the code to share in LiveData and builds a plain-text ACTION_SEND intent whose text is a
 * string resource formatted with the current value.
 */
package io.obdavia

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ShareViewModel : BaseViewModel() {

    private val textLiveData = MutableLiveData<String>()

    private var state = 0

    fun getTextLiveData(): LiveData<String> = textLiveData

    /**
     * Reads the value at call time, so setText must run first for the code to appear in the shared
     * text.
     */
    fun createShareIntent(context: Context): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            context.resources.getString(
                ResourceIds.share_code_text,
                textLiveData.value
            )
        )
        return intent
    }

    fun setText(code: String) {
        // LiveData.setValue must be called on the main thread, so setText has the same
        // requirement.
        textLiveData.setValue(code)
    }

    fun setState(state: Int) {
        this.state = state
    }
}
