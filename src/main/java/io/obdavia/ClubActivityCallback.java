/*
 * Single-method callback that receives an activity object to attach.
 */
package io.obdavia;

import io.obdavia.club.NukiClubActivity;

public interface ClubActivityCallback {
    void attachClubActivity(NukiClubActivity activity);
}
