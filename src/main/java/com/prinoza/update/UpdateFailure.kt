package com.prinoza.update

/** What most recently failed in an update attempt. */
enum class UpdateFailure { NONE, DOWNLOAD, CHECK }
