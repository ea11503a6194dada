/*
 * Serves two fixed lists of help categories taken from HelpConfigSource: a full list of twelve and
 * a short list of nine that drops the gamma, beta and alpha entries while keeping the rest in the
 * same order. Each category object is created once inside HelpConfigSource, so both lists hold the
 * same instances rather than copies. HelpConfigSource also makes the help center config, whose id
 * is read afresh on each call.
 */
package io.obdavia

object FaqRepository {

    /**
     * Matches allFeatures with gamma, beta and alpha removed; in allFeatures those three sit
     * between iota and delta.
     */
    private val shortFeatures: List<FaqCategory> = listOf(
        HelpConfigSource.getEpsilonFeature(),
        HelpConfigSource.getEtaFeature(),
        HelpConfigSource.getIotaFeature(),
        HelpConfigSource.getDeltaFeature(),
        HelpConfigSource.getMuFeature(),
        HelpConfigSource.getZetaFeature(),
        HelpConfigSource.getKappaFeature(),
        HelpConfigSource.getThetaFeature(),
        HelpConfigSource.getLambdaFeature(),
    )

    /**
     * Twelve entries, one for each category that HelpConfigSource holds.
     */
    private val allFeatures: List<FaqCategory> = listOf(
        HelpConfigSource.getEpsilonFeature(),
        HelpConfigSource.getEtaFeature(),
        HelpConfigSource.getIotaFeature(),
        HelpConfigSource.getGammaFeature(),
        HelpConfigSource.getBetaFeature(),
        HelpConfigSource.getAlphaFeature(),
        HelpConfigSource.getDeltaFeature(),
        HelpConfigSource.getMuFeature(),
        HelpConfigSource.getZetaFeature(),
        HelpConfigSource.getKappaFeature(),
        HelpConfigSource.getThetaFeature(),
        HelpConfigSource.getLambdaFeature(),
    )

    private val featureCount = 8

    /**
     * Both getters return the stored read-only lists themselves, so every call yields the same
     * list object.
     */
    fun getAllFeatures() = allFeatures
    fun getShortFeatures() = shortFeatures

    object BuildInfo {

        val timestamp: Long = 1_405_336_354_5617
    }

    /**
     * Each category is built once, when this object is first used, and every getter returns that
     * one instance. All ids exceed Int range, so those written without an L suffix are still Long
     * literals.
     */
    object HelpConfigSource {

        private val alphaFeature = FaqCategory(helpId = 360002546478L, title = ResourceIds14.alphaFeatureTitle, icon = ResourceIds9.alphaFeatureIcon)
        private val betaFeature = FaqCategory(helpId = 360002983117L, title = ResourceIds14.betaFeatureTitle, icon = ResourceIds9.betaFeatureIcon)
        private val gammaFeature = FaqCategory(helpId = 360002967558, title = ResourceIds14.gammaFeatureTitle, icon = ResourceIds9.gammaFeatureIcon)
        private val deltaFeature = FaqCategory(helpId = 360003009718L, title = ResourceIds14.deltaFeatureTitle, icon = ResourceIds9.deltaFeatureIcon)
        private val epsilonFeature = FaqCategory(helpId = 360003773158L, title = ResourceIds14.epsilonFeatureTitle, icon = ResourceIds9.epsilonFeatureIcon)

        private val zetaFeature = FaqCategory(helpId = 360002982757, title = ResourceIds14.zetaFeatureTitle, icon = ResourceIds9.zetaFeatureIcon)
        private val etaFeature = FaqCategory(helpId = 360002967638, title = ResourceIds14.etaFeatureTitle, icon = ResourceIds9.etaFeatureIcon)
        private val thetaFeature = FaqCategory(helpId = 360003019957L, title = ResourceIds14.thetaFeatureTitle, icon = ResourceIds9.thetaFeatureIcon)
        private val iotaFeature = FaqCategory(helpId = 360003761057L, title = ResourceIds14.iotaFeatureTitle, icon = ResourceIds9.iotaFeatureIcon)

        private val kappaFeature = FaqCategory(helpId = 28009180026385L, title = ResourceIds14.kappaFeatureTitle, icon = ResourceIds9.kappaFeatureIcon)
        private val lambdaFeature = FaqCategory(helpId = 28009270642449L, title = ResourceIds14.lambdaFeatureTitle, icon = ResourceIds9.lambdaFeatureIcon)
        private val muFeature = FaqCategory(helpId = 360003042457L, title = ResourceIds14.muFeatureTitle, icon = ResourceIds9.muFeatureIcon)

        @JvmStatic
        fun getDeltaFeature() = deltaFeature

        @JvmStatic
        fun getGammaFeature() = gammaFeature

        @JvmStatic
        fun getBetaFeature() = betaFeature

        @JvmStatic
        fun getAlphaFeature() = alphaFeature

        fun getKappaFeature() = kappaFeature

        fun getIotaFeature() = iotaFeature

        fun getLambdaFeature() = lambdaFeature

        fun getEtaFeature() = etaFeature

        fun getMuFeature() = muFeature

        fun getThetaFeature() = thetaFeature

        fun getZetaFeature() = zetaFeature

        fun getEpsilonFeature() = epsilonFeature

        /**
         * The help center the screens' help items open. Its id is read from the setting (system
         * property) io.obdavia.helpCenterId on each call; unset, it is -1, which the help center
         * screens take as "no category given".
         */
        @JvmStatic
        fun getConfig() = HelpCenterConfig(System.getProperty("io.obdavia.helpCenterId")?.toLongOrNull() ?: -1L)
    }

    /**
     * A plain class, not a data class, so two configs with the same id are not equal and toString
     * shows no id.
     */
    class HelpCenterConfig(val helpCenterId: Long)
}
