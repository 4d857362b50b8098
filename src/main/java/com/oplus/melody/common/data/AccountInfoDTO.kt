package com.oplus.melody.common.data

/** The signed-in account's user name and account name, as the account SDK reports them. */
data class AccountInfoDTO(val userName: String?, val accountName: String?)
