/*
 * Row composable that draws nothing, matching the store-less PlusStore stub.
 */
@file:JvmName("PlusStoreKt")

package com.prinoza.plus

import androidx.compose.runtime.Composable

@Composable
fun PlusYouRow() = Unit
