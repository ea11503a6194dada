package io.obdavia.db

import io.obdavia.AddAuthorizationColumnsMigration
import io.obdavia.AddFenceStateMigration
import io.obdavia.AddNukiStateMigration
import io.obdavia.AddRecallStateMigration
import io.obdavia.AddSmartNotificationsMigration
import io.obdavia.AddSmartNotificationsMigration2
import io.obdavia.AddWifiCapableMigration
import io.obdavia.DropIdIndexMigration
import io.obdavia.KeypadTableMigration
import io.obdavia.Migration29To30
import io.obdavia.Migration35To36
import io.obdavia.Migration43To44
import io.obdavia.Migration51To52
import io.obdavia.Migration57To58
import io.obdavia.NightModeMigration
import io.obdavia.WarningsTableMigration

// The steps MainDb registers by position: versions 1 to 15 fall back to a new database, so
// MigrationN is the step from version N + 15 to N + 16. These are the steps whose class exists.
typealias Migration3 = AddNukiStateMigration
typealias Migration8 = AddSmartNotificationsMigration2
typealias Migration9 = AddSmartNotificationsMigration
typealias Migration11 = WarningsTableMigration
typealias Migration14 = Migration29To30
typealias Migration17 = AddFenceStateMigration
typealias Migration18 = KeypadTableMigration
typealias Migration20 = Migration35To36
typealias Migration26 = NightModeMigration
typealias Migration28 = Migration43To44
typealias Migration30 = DropIdIndexMigration
typealias Migration36 = Migration51To52
typealias Migration42 = Migration57To58
typealias Migration44 = AddWifiCapableMigration
typealias Migration46 = AddAuthorizationColumnsMigration
typealias Migration60 = AddRecallStateMigration
