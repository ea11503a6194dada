/*
 * Final screen of the club flow: it hides the host's toolbar, and its complete button ends the
 * flow as done, which tracks the join event for each stored authorization.
 */
package io.obdavia.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import io.obdavia.LayoutIds
import io.obdavia.ResourceIds9
import io.obdavia.club.NukiClubActivity

class NukiClubCompleteFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_nuki_club_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hard cast throws ClassCastException if any other activity hosts this fragment.
        val clubActivity = (this.activity as NukiClubActivity)
        clubActivity.hideToolbar()
        view.findViewById<Button>(ResourceIds9.complete_button).setOnClickListener({
            clubActivity.finishClubFlow(true)
        })
    }
}
