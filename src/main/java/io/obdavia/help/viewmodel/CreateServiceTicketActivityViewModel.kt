/*
 * A view model runs the create-support-ticket flow. It picks the ticket language from the device
 * locale, builds the device and product choice dialogs, posts navigation targets, and looks up
 * help articles for a chosen topic. The lateinit supportTicket is shared state: setTicketLanguage
 * creates it, applySystemLanguage calls setTicketLanguage on its first supported call, and the
 * dialog buttons write into it, so it must exist before any button fires. setTags and
 * setPrefilledData should come before the ticket is created, because setTicketLanguage reads both.
 * Results leave through LiveData, the rendezvous eventChannel and the submissionResult answer.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.ArrayIds
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ButtonData
import io.obdavia.DeviceCapabilities
import io.obdavia.EventLiveData
import io.obdavia.FaqCategory
import io.obdavia.FaqRepository
import io.obdavia.HelpArticle
import io.obdavia.HtmlTextHelper
import io.obdavia.LanguageNavigation
import androidx.navigation.NavDirections
import io.obdavia.PlainText
import io.obdavia.SupportTicketConfig
import io.obdavia.ProblemCategory
import io.obdavia.ProductEntry
import io.obdavia.ProductNavigation
import io.obdavia.ProductsDialogData
import io.obdavia.ResourceIds
import io.obdavia.ScreenData
import io.obdavia.SectionData
import io.obdavia.SectionedDialogData
import io.obdavia.MutableLiveData2
import io.obdavia.StringIds
import io.obdavia.SupportTicketBuilder
import io.obdavia.TextResource
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CreateServiceTicketActivityViewModel(
    private val zendeskService: ZendeskService,
    val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    companion object {
        /**
         * The device locale is used directly as the ticket language only for these codes;
         * applySystemLanguage compares Locale.getDefault().language against them, so a French
         * Canadian locale ("fr") matches and "pt" does not.
         */
        val SUPPORTED_LANGUAGES = arrayOf(
            Locale.GERMAN.language,
            Locale.ENGLISH.language,
            Locale.FRENCH.language,
            "nl", // Dutch
            "es", // Spanish
            Locale.ITALIAN.language,
        )
    }

    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketActivityViewModel::class.java, "ui")
    private val activityTitle = MutableLiveData2<String>()
    lateinit var supportTicket: SupportTicketBuilder
    /**
     * Holds the help-article lookups that resetSubmission starts; onCleared disposes it so that a
     * pending lookup stops delivering.
     */
    private var disposables = CompositeDisposable()
    private var ticketLanguageSet = false
    /**
     * Cleared at the start of each resetSubmission, so it holds only the latest topic's articles,
     * and stays empty until that lookup succeeds.
     */
    val articles = ArrayList<HelpArticle>()
    /**
     * setTicketLanguage hands this same list object to SupportTicketBuilder; setTags changes its
     * contents in place and never swaps the reference.
     */
    private val tags = ArrayList<String>()
    private val prefilledDataSource = MutableLiveData2<SupportTicketConfig>()
    val prefilledData: LiveData<SupportTicketConfig> = prefilledDataSource
    private val navigationSource = MutableLiveData2<NavDirections>()
    val navigation: LiveData<NavDirections> = navigationSource
    val showProgress = EventLiveData<Boolean>()
    val dialogMessage = EventLiveData<TextResource>()
    /**
     * Built once during construction from the authorizations present then; nothing in this class
     * assigns a new value afterwards.
     */
    private val itemsState = MutableStateFlow(buildScreenItems())
    val items: StateFlow<ArrayList<ScreenData>> = itemsState
    /**
     * With a rendezvous channel, send suspends until a collector of events takes the value, so
     * each event is delivered once and never replayed; with no collector, the launched coroutine
     * waits.
     */
    private val eventChannel = Channel<NavigationEvent>(Channel.RENDEZVOUS)
    val events = eventChannel.receiveAsFlow()
    val closeRequested = EventLiveData<Boolean>()

    /**
     * A supported locale gives c0 when the prefilled data asks to skip product selection, and a0
     * otherwise; an unsupported locale gives b0. Reading this may create supportTicket as a side
     * effect of applySystemLanguage.
     */
    val titleResId: Int
        get() = if (applySystemLanguage()) {
            if (prefilledData.value?.skipProductSelection == true) {
                ResourceIds.c0
            } else {
                ResourceIds.a0
            }
        } else {
            ResourceIds.b0
        }
    fun buildScreenItems(): ArrayList<ScreenData> {
        val result = ArrayList<ScreenData>()
        val authorizations = AuthorizationStore.getAll(false)
        // The devices section is added only when there are authorizations; the products section is
        // always added, and it comes last.
        if (authorizations.isNotEmpty()) {
            result += buildDevicesSection()
        }
        result += buildProductsSection()
        return result
    }

    /**
     * Returns whether the locale's language is supported; only the first supported call creates
     * the ticket, and later calls keep the existing builder and its state.
     */
    fun applySystemLanguage(): Boolean {
        val locale = Locale.getDefault()
        return if (SUPPORTED_LANGUAGES.contains(locale.language)) {
            if (!this::supportTicket.isInitialized) {
                setTicketLanguage(locale)
            }
            true
        } else {
            false
        }
    }

    fun navigateAfterLanguageSelection() {
        // The post runs on ioDispatcher, so it must use postValue rather than setting value.
        viewModelScope.launch(ioDispatcher) {
            if (prefilledData.value?.skipProductSelection == true) {
                navigationSource.postValue(LanguageNavigation.Destinations.toDevices())
            } else {
                navigationSource.postValue(LanguageNavigation.Destinations.toProducts())
            }
        }
    }

    fun onBackPressed(name: String) {
        viewModelScope.launch(ioDispatcher) {
            // Back from the sectioned devices dialog closes the whole flow through closeRequested;
            // any other dialog name sends Close through the channel instead.
            if (name == SectionedDialogData::class.java.name) {
                closeRequested.postValue(true)
                return@launch
            }
            eventChannel.send(NavigationEvent.Close)
        }
    }

    fun setTags(tags: List<String>?) {
        // A null list leaves the current tags untouched; a non-null list replaces them entirely.
        if (null != tags) {
            this.tags.clear()
            this.tags += tags
        }
    }

    fun setPrefilledData(prefilledSupportTicketData: SupportTicketConfig?) {
        prefilledDataSource.value = prefilledSupportTicketData
    }

    fun setTicketLanguageSet(ticketLanguageSet: Boolean) {
        this.ticketLanguageSet = ticketLanguageSet
    }

    fun getProductsList(): MutableList<ProductEntry> {
        val authorizations = AuthorizationStore.getAll(false)
        // all() returns true on an empty collection, so the isNotEmpty check below keeps users
        // without authorizations on the Europe list. Example: one Americas door-sensor
        // authorization plus one other authorization makes all() false, so the Europe list is
        // loaded.
        val americasProductsOnly = authorizations
            .all { Authorization2.create(it).let { details -> details is Authorization2.DoorSensorAuthorization && details.region == Authorization2.RegionalAuthorization.Region.AMERICAS } }
        // only devices from the Americas region get the separate product list
        val result = if (AuthorizationStore.getAll(false).isNotEmpty() && americasProductsOnly) {
            loadAmericasProducts()
        } else {
            loadEuropeProducts()
        }
        return result
    }

    /**
     * Reads three parallel resource arrays by index, and the label count sets the loop length. A
     * missing id reads as -1. Qi and Pi are dropped when supportsFeature() is false. A failure
     * inside try is logged and skips only that entry, but the names lookup sits outside the try.
     */
    private fun loadEuropeProducts(): MutableList<ProductEntry> {
        val context = AppContext.getContext()
        val labels = context.resources.getStringArray(ArrayIds.u)
        val names = context.resources.getStringArray(ArrayIds.y)
        val productsIds = context.resources.obtainTypedArray(ArrayIds.w)
        val result = ArrayList<ProductEntry>()
        for (productIdx in labels.indices) {
            val productName = names[productIdx]
            try {
                val productId = productsIds.getResourceId(productIdx, -1)
                if ((productId == ResourceIds.Qi || productId == ResourceIds.Pi) && !DeviceCapabilities.supportsFeature()) {
                    continue
                }
                result.add(ProductEntry(labels[productIdx], productName, productId))
            } catch (ex: Throwable) {
                logger.error(ex.message)
            }
        }
        // The typed array is recycled only after the loop, because every getResourceId call above
        // needs it.
        productsIds.recycle()
        return result
    }

    /**
     * Same parallel-array read as loadEuropeProducts, but with no feature filter and no per-entry
     * catch.
     */
    private fun loadAmericasProducts(): MutableList<ProductEntry> {
        val context = AppContext.getContext()
        val labels = context.resources.getStringArray(ArrayIds.v)
        val names = context.resources.getStringArray(ArrayIds.z)
        val productsIds = context.resources.obtainTypedArray(ArrayIds.x)
        val result = ArrayList<ProductEntry>()
        for (productIdx in labels.indices) {
            val productName = names[productIdx]
            val productId = productsIds.getResourceId(productIdx, -1)
            result.add(ProductEntry(labels[productIdx], productName, productId))
        }
        productsIds.recycle()
        return result
    }

    fun buildDevicesSection(): SectionedDialogData {
        val authorizations = AuthorizationStore.getAll(false)
        val products = ArrayList<ButtonData>(authorizations.size)
        for (authorization in authorizations) {
            // Each authorization button stores that authorization as the ticket's product and
            // clears device, then navigates to the ticket; supportTicket must already be
            // initialized when it is tapped.
            products += ButtonData(PlainText(authorization.name)) {
                viewModelScope.launch(ioDispatcher) {
                    supportTicket.product = authorization
                    supportTicket.device = null
                    navigationSource.postValue(ProductNavigation.Destinations.toTicket())
                }
            }
        }

        // Opens the product list by sending the dialog class name through the channel;
        // onBackPressed compares names in the same way.
        val actionProducts = ButtonData(TextResource(StringIds.Bb)) {
            viewModelScope.launch(ioDispatcher) {
                eventChannel.send(NavigationEvent.NavigateTo(ProductsDialogData::class.java.name))
            }
        }

        val actionOtherRequest = ButtonData(TextResource(StringIds.Cb)) {
            viewModelScope.launch(ioDispatcher) {
                // The message gets the help center language as its format argument, and the
                // progress flag is posted after it.
                dialogMessage.postValue(TextResource(StringIds.AX, arrayListOf<Any>(App.getInstance().zendeskHelpCenterLanguage)))
                showProgress.postValue(true)
            }
        }
        // A copy of the device buttons, followed by the products action, forms the titled first
        // section; the other-request action gets its own untitled section.
        val items = ArrayList(products)
        items += actionProducts
        return SectionedDialogData(
            TextResource(StringIds.Eb),
            sections = arrayListOf(
                SectionData(TextResource(StringIds.Db), items, null),
                SectionData(null, arrayListOf(actionOtherRequest), null)
            ),
            footer = null
        )
    }

    fun buildProductsSection(): ProductsDialogData {
        val products = getProductsList()
        val productButtons = products.map {
            // The reverse of the device buttons: sets device to the chosen entry and clears
            // product. It runs on the caller's thread without a coroutine.
            ButtonData(text = PlainText(it.label())) {
                supportTicket.product = null
                supportTicket.device = it
                navigationSource.postValue(ProductNavigation.Destinations.toTicket())
            }
        }

        val actionOtherRequest = ButtonData(TextResource(StringIds.Cb)) {
            viewModelScope.launch(ioDispatcher) {
                dialogMessage.postValue(TextResource(StringIds.AX, arrayListOf<Any>(App.getInstance().zendeskHelpCenterLanguage)))
                showProgress.postValue(true)
            }
        }

        val sections = arrayListOf(
            SectionData(TextResource(StringIds.Aa), ArrayList(productButtons), null),
            SectionData(null, arrayListOf(actionOtherRequest), null),
        )
        return ProductsDialogData(TextResource(StringIds.Eb), sections = sections, footer = null)
    }

    fun setTicketLanguage(ticketLanguage: Locale) {
        val ctx = AppContext.getContext()
        // Maps the language to a knowledge-base string; any language not listed falls back to Ka.
        val kbId = when(ticketLanguage.language) {
            Locale.ENGLISH.language -> ctx.resources.getString(StringIds.Ha)
            Locale.FRENCH.language -> ctx.resources.getString(StringIds.Ia)
            Locale.GERMAN.language -> ctx.resources.getString(StringIds.Ja)
            "nl" -> ctx.resources.getString(StringIds.Ga)
            "es" -> ctx.resources.getString(StringIds.Ma)
            Locale.ITALIAN.language -> ctx.resources.getString(StringIds.La)
            else -> ctx.resources.getString(StringIds.Ka)
        }
        // Replaces any earlier builder, so setting the language again drops the state collected on
        // the old ticket.
        supportTicket = SupportTicketBuilder(ticketLanguage, kbId, tags)
        prefilledData.value?.let {
            // Prefilled tags are appended only if not already present. Example: tags [a] with
            // additional [a, b] gives [a, b]. The filter checks only the tags that existed before
            // this addition.
            tags += it.additionalSupportTags.filterNot { tag -> tag in tags }
            val productNameId = it.supportTicketProductNameResource
            val productTypeId = it.supportTicketProductIdResource
            // A prefilled device needs both resource ids; it is built with id -1. A null
            // description sets the ticket description to null.
            if (productNameId != null && productTypeId != null) {
                supportTicket.device = ProductEntry(ctx.getString(productNameId), ctx.getString(productTypeId), -1)
            }
            supportTicket.description = it.description?.let { descriptionText -> HtmlTextHelper.resolve(AppContext.getContext(), descriptionText) }
        }
    }

    fun getActivityTitle(): LiveData<String> = activityTitle

    fun setActivityTitle(activityTitle: String) {
        // Uses postValue, so it can be called from any thread.
        this.activityTitle.postValue(activityTitle)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun deleteAttachments() {
        // Before a ticket exists there is nothing to delete, so the call does nothing.
        if (this::supportTicket.isInitialized) {
            val convertedImages = supportTicket.convertedImages
            for (idx in convertedImages.indices) {
                supportTicket.removeConvertedImage(idx)
            }
            supportTicket.deleteAttachments()
            // The guard avoids building the log message when info logging is off.
            if (logger.isInfoEnabled) {
                logger.info("Deleted files attachment files and images related to support ticket")
            }
        }
    }

    /** The help topic the ticket is about, as the topic screen chose it. */
    class CategoryChoice {
        /**
         * Only select can write this value; nothing resets it to null.
         */
        var selected: FaqCategory? = null
            private set

        fun select(category: FaqCategory) {
            selected = category
        }
    }

    /** The answer to sending the chosen topic: data is whether its help articles could be looked up. */
    class SubmissionResult(val data: Boolean)

    /**
     * The topic screen calls select on this, and resetSubmission reads the choice from it.
     */
    val selection = CategoryChoice()

    /** The help topics a ticket can be about. */
    val categories: MutableList<FaqCategory> = ArrayList()

    /** Holds no answer until resetSubmission has sent the chosen topic and its answer came. */
    var submissionResult = MutableLiveData2<SubmissionResult>()
        private set

    /**
     * Runs after the initializers declared above it, including itemsState, and categories is
     * already set by then.
     */
    init {
        loadCategories()
    }

    /** Fills the topics from the help center's topic list, once. */
    fun loadCategories() {
        // Once filled, later calls do nothing; if the repository returned nothing, the next call
        // tries again.
        if (categories.isEmpty()) {
            categories += FaqRepository.getAllFeatures()
        }
    }

    /** Whether the last sent topic has help articles (shown before a ticket is written). */
    fun hasArticles(): Boolean = articles.isNotEmpty()

    /**
     * Drops the answer to an earlier topic and sends the chosen one: its help articles are looked
     * up in the help center and kept in articles; the answer arrives in submissionResult.
     */
    fun resetSubmission() {
        // A fresh LiveData on each call means old observers never see the new answer, so callers
        // must read submissionResult again after calling. Without a selection, the method returns
        // and the new LiveData never gets a value.
        val result = MutableLiveData2<SubmissionResult>()
        submissionResult = result
        val category = selection.selected ?: return
        if (this::supportTicket.isInitialized) {
            // The topic title becomes the ticket category only if the ticket already exists.
            supportTicket.category = AppContext.getContext().getString(category.title)
        }
        articles.clear()
        // The search runs on the io scheduler and answers on the main thread, which allows setting
        // result.value directly. A successful search with no hits still answers true, and
        // hasArticles then returns false.
        disposables.add(
            zendeskService.searchArticles(listOf(category.helpId), null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    found.forEach { articles += HelpArticle(it.article, it.category.name, it.section.name) }
                    result.value = SubmissionResult(true)
                }, { e ->
                    logger.error("looking up the help articles of topic ${category.helpId} failed", e)
                    result.value = SubmissionResult(false)
                })
        )
    }

    /** The problem categories chosen last (main, second, category); empty before a choice. */
    val selectedProblemCategories = MutableLiveData2<List<ProblemCategory>>(emptyList())

    /** The finished problem category choice; it also becomes the ticket's category. */
    val problemCategoryResult = object : MutableLiveData2<CreateServiceTicketSelectDynamicProblemCategoryViewModel.Selection>() {
        // Every finished choice also updates selectedProblemCategories and the ticket category; a
        // null value is stored without either side effect.
        override fun setValue(value: CreateServiceTicketSelectDynamicProblemCategoryViewModel.Selection?) {
            super.setValue(value)
            if (value != null) {
                selectedProblemCategories.value = value.path
                if (this@CreateServiceTicketActivityViewModel::supportTicket.isInitialized) {
                    supportTicket.category = value.title()
                }
            }
        }
    }
}
