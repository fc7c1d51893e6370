/*
 * Login stores the tokens and the user's role, name and id; restore asks the server for the
 * session only when an access token is stored; logout clears the store.
 */
package com.daldezo.os.data

/** 인증 레포지토리 — 로그인, 세션 복원, 로그아웃. */
class AuthRepository(private val tokens: TokenStore) {

    suspend fun login(email: String, password: String): Result<User> = runCatching {
        val res = Network.auth.login(LoginRequest(email.trim(), password))
        val user = res.user
        // Any missing part makes error() throw, which runCatching turns into a failed Result.
        if (res.success && user != null && !res.accessToken.isNullOrBlank()) {
            tokens.save(res.accessToken, res.refreshToken, user.role, user.name, user.id)
            user
        } else error(res.message ?: "로그인에 실패했습니다.")
    }

    /** 저장된 토큰으로 세션 복원. 토큰이 없거나 실패 시 null. */
    suspend fun restore(): User? = runCatching {
        if (tokens.access().isNullOrBlank()) null
        else Network.auth.session().user
    }.getOrNull()

    suspend fun savedRole(): String? = tokens.role()
    suspend fun savedName(): String? = tokens.name()

    suspend fun logout() {
        tokens.clear()
    }
}
