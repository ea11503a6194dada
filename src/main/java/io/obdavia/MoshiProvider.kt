/*
 * Holds one shared Moshi builder, set up with the SDK's adapters for dates, UUIDs, byte arrays,
 * URIs and big numbers plus Kotlin reflection support, and a Moshi built from it.
 */
package io.obdavia

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.obdavia.sdk.attestation.infrastructure.BigDecimalAdapter
import io.obdavia.sdk.attestation.infrastructure.BigIntegerAdapter
import io.obdavia.sdk.attestation.infrastructure.ByteArrayAdapter
import io.obdavia.sdk.attestation.infrastructure.LocalDateAdapter
import io.obdavia.sdk.attestation.infrastructure.LocalDateTimeAdapter
import io.obdavia.sdk.attestation.infrastructure.OffsetDateTimeAdapter
import io.obdavia.sdk.attestation.infrastructure.URIAdapter
import io.obdavia.sdk.attestation.infrastructure.UUIDAdapter

object MoshiProvider {

    @JvmStatic
    val moshiBuilder: Moshi.Builder = Moshi.Builder()
        .add(OffsetDateTimeAdapter())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .add(UUIDAdapter())
        .add(ByteArrayAdapter())
        .add(URIAdapter())
        .add(KotlinJsonAdapterFactory())
        .add(BigDecimalAdapter())
        .add(BigIntegerAdapter())


    /**
     * Built on first access. Adapters added to moshiBuilder before that point are included;
     * anything added later never reaches this instance.
     */
    @JvmStatic
    val moshi: Moshi by lazy { moshiBuilder.build() }

}
