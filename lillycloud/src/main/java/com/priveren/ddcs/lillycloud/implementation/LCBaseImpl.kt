/*
 * Obtains the LC3 JWT and refreshes Okta tokens on the io scheduler, writing each token into the
 * shared LillyCloud.authStore as a side effect. authorize and authorizeLogin differ only in
 * whether they emit true or the JWT itself.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LillyCloud
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.services.authorization.LCAuthorizationService
import com.okta.oidc.clients.SyncAuthClient
import com.okta.oidc.clients.sessions.SyncSessionClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

open class LCBaseImpl internal constructor(private val oktaSyncAuthClient: SyncAuthClient) :
    LCBase {

    override fun authorize(): Observable<Boolean> {
        return LCAuthorizationService.instance.authorize()
            .subscribeOn(Schedulers.io())
            .flatMap { token ->
                LillyCloud.authStore.lc3AuthToken = token.jwt
                Observable.just(true)
            }
    }

    override fun authorizeLogin(): Observable<LC3JWT> {
        return LCAuthorizationService.instance.authorize()
            .subscribeOn(Schedulers.io())
            .flatMap { jwt ->
                LillyCloud.authStore.lc3AuthToken = jwt.jwt
                Observable.just(jwt)
            }
    }

    /**
     * Single.just reads the store when this method is called, not on subscribe, so a later
     * subscription still sees that earlier token; null is emitted as an empty string.
     */
    override fun getOktaAuthToken(): Single<String> =
        Single.just(LillyCloud.authStore.oktaAccessToken ?: "")
            .subscribeOn(Schedulers.io())

    override fun refreshOktaTokens(): Observable<Boolean> {
        return Observable.fromCallable {
            // Only the new access token is written to authStore; the returned refresh token is not
            // stored here.
            val newTokens = (oktaSyncAuthClient.sessionClient as SyncSessionClient).refreshToken()
            LillyCloud.authStore.oktaAccessToken = newTokens.accessToken
            true
        }
            .subscribeOn(Schedulers.io())
    }
}
