package io.obdavia

import com.squareup.moshi.Moshi
import io.obdavia.sdk.server.infrastructure.BigDecimalAdapter
import io.obdavia.sdk.server.infrastructure.BigIntegerAdapter
import io.obdavia.sdk.server.infrastructure.ByteArrayAdapter
import io.obdavia.sdk.server.infrastructure.LocalDateAdapter
import io.obdavia.sdk.server.infrastructure.LocalDateTimeAdapter
import io.obdavia.sdk.server.infrastructure.OffsetDateTimeAdapter
import io.obdavia.sdk.server.infrastructure.URIAdapter
import io.obdavia.sdk.server.infrastructure.UUIDAdapter

object MoshiProvider {

    /**
     * Adapter order matters, because Moshi asks the adapters it was given in the order they were
     * added and uses the first one that matches. That means the default factory goes ahead of the
     * BigDecimal and BigInteger adapters.
     */
    @JvmStatic
    val moshiBuilder: Moshi.Builder = Moshi.Builder()
        .add(OffsetDateTimeAdapter())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .add(UUIDAdapter())
        .add(ByteArrayAdapter())
        .add(URIAdapter())
        .add(DefaultJsonAdapterFactory())
        .add(BigDecimalAdapter())
        .add(BigIntegerAdapter())


    /**
     * Built lazily on first use, so anything added to moshiBuilder before then is included.
     */
    @JvmStatic
    val moshi: Moshi by lazy { moshiBuilder.build() }

}
