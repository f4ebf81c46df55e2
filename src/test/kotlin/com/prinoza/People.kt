package com.prinoza

import android.content.Context
import java.io.File
import uniffi.tern_mobile.TernClient
import uniffi.tern_mobile.parseInviteLink

/** Another person: a second client in this process with its own data directory, set up as [name]. */
fun person(ctx: Context, name: String): TernClient = TernClient(File(ctx.cacheDir, name).path).apply { setup(name) }

/** [who] asks to join the room of an invite [link], under the name the link suggests. */
fun joinByLink(who: TernClient, link: String): String = parseInviteLink(link)!!.let { who.joinSpace(it.roomName, it.code) }
