/*
 * Combines many Lilly Cloud service interfaces into one object through Kotlin class delegation,
 * where each interface is backed by its own implementation object. Every delegate receives the
 * same baseImpl, so they share whatever state it holds. The nullable Class tokens for the generic
 * types O, M, C and R go only to the delegates whose interfaces are generic over those types.
 * LCUser gets a second, separate LCAuthenticationImpl built from the same Okta clients, not the
 * instance behind LCAuthentication. The four token methods are written here and forward to
 * baseImpl.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.implementation.CSPV2ConsentsImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2DocusignImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2EnrollmentImpl
import com.priveren.ddcs.lillycloud.implementation.HCPServiceImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2SavingsCardImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2ServicesImpl
import com.priveren.ddcs.lillycloud.implementation.LCApplicationImpl
import com.priveren.ddcs.lillycloud.implementation.LCAuthenticationImpl
import com.priveren.ddcs.lillycloud.implementation.LCBaseImpl
import com.priveren.ddcs.lillycloud.implementation.LCCSPV1Impl
import com.priveren.ddcs.lillycloud.implementation.LCCassieConsentsImpl
import com.priveren.ddcs.lillycloud.implementation.LCConditionsImpl
import com.priveren.ddcs.lillycloud.implementation.LCDeviceImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationAdministrationImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationProfilesImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationRequestsImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationStatementsImpl
import com.priveren.ddcs.lillycloud.implementation.LCObservationsImpl
import com.priveren.ddcs.lillycloud.implementation.LCUserImpl
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.oidc.clients.SyncAuthClient

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Implementation class for the [LillyCloud] interface.
 * It allows calling Lilly Cloud APIs from clients using object casting.
 *
 *
 * @property baseImpl base implementation class of this class.
 */
class LillyCloudImpl<O, M, C, R>
    (private val oktaSyncAuthClient: SyncAuthClient
     , private val oktaAuthenticationClient: AuthenticationClient
     , private val baseImpl: LCBaseImpl
     , val locale: String
     , val workflow: String
     , observationDetails: Class<O>?
     , administrationSupportingInformation: Class<M>?
     , appConfiguration: Class<C>?
     , requestRecommendationOutputs: Class<R>?): LillyCloud<O, M, C, R>,
    LCAuthentication by LCAuthenticationImpl(oktaSyncAuthClient, oktaAuthenticationClient, baseImpl),
    LCUser by LCUserImpl(locale, workflow, baseImpl, LCAuthenticationImpl(oktaSyncAuthClient, oktaAuthenticationClient, baseImpl)),
    LCApplication<C> by LCApplicationImpl(appConfiguration, baseImpl),
    LCDevice by LCDeviceImpl(baseImpl),
    LCCSPV1 by LCCSPV1Impl(baseImpl),
    LCMedicationAdministration<M> by LCMedicationAdministrationImpl(administrationSupportingInformation, baseImpl),
    LCCassieConsents by LCCassieConsentsImpl(baseImpl),
    LCMedicationStatements by LCMedicationStatementsImpl(baseImpl),
    LCMedicationProfiles by LCMedicationProfilesImpl(baseImpl),
    LCConditions by LCConditionsImpl(baseImpl),
    LCObservations<O> by LCObservationsImpl(observationDetails, baseImpl),
    LCMedicationRequests<O, M, R> by LCMedicationRequestsImpl(observationDetails, administrationSupportingInformation, requestRecommendationOutputs, baseImpl),
    CSPV2Consents by CSPV2ConsentsImpl(baseImpl),
    CSPV2Enrollment by CSPV2EnrollmentImpl(baseImpl),
    CSPV2SavingsCard by CSPV2SavingsCardImpl(baseImpl),
    CSPV2Services by CSPV2ServicesImpl(baseImpl),
    CSPV2Docusign by CSPV2DocusignImpl(baseImpl),
    HCPReport by HCPServiceImpl(baseImpl) {

    // Authorization and token calls go straight to the base implementation.
    override fun authorize(): Observable<Boolean> = baseImpl.authorize()

    // Kotlin prefers a member written in the class body over a delegated one. So if any delegated
    // interface also declares one of these methods, calls still reach baseImpl and not that
    // delegate.
    override fun authorizeLogin(): Observable<LC3JWT> = baseImpl.authorizeLogin()

    // Unlike the Observable-based calls around it, this returns a Single, which delivers either
    // exactly one token string or an error.
    override fun getOktaAuthToken(): Single<String> = baseImpl.getOktaAuthToken()

    // The Boolean is passed through as baseImpl emits it; which refresh outcomes become true or
    // false is decided there.
    override fun refreshOktaTokens(): Observable<Boolean> = baseImpl.refreshOktaTokens()

    // The internal constants are visible only within this module, while OS and the two sort values
    // are public to clients of the library.
    companion object {
        internal const val CREATED_AT = "createdAt"
        const val OS = "Android"
        // These are val rather than const because const allows only primitives and String, not
        // enum entries.
        val SORT_ASC: Sort = Sort.ASC
        val SORT_DESC: Sort = Sort.DESC
        internal const val EFFECTIVE_DATE_TIME = "effectiveDateTime"
        internal const val AUTHORED_ON = "authoredOn"
    }
}
