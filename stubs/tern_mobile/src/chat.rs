//! The chat: channels, messages, posting, replies, edits, deletes, reactions, pins, stars,
//! hiding, read marks, forwarding, search, typing, recent emoji, disappearing messages, the
//! room's private note and clearing a room on this device.

use crate::setup::FREE;
use crate::state::{now_ms, Kind, Message, Role, Space, State};
use crate::{Res, W};

const TYPING_MS: i64 = 6_000;

/// What a room list shows for a message.
pub fn preview(m: &Message) -> String {
    match m.kind {
        Kind::Text => m.body.clone(),
        Kind::Photo => "Photo".into(),
        Kind::Voice => "Voice message".into(),
        Kind::Video => "Video".into(),
        Kind::File => m.file.clone().unwrap_or_else(|| "File".into()),
    }
}

/// One MessageView as `me` sees it.
pub fn put_message(w: &mut W, st: &State, me: &str, sp: &Space, m: &Message) {
    let starred = sp.member(me).map_or(false, |x| x.starred.contains(&m.id));
    w.str(&m.id).str(&st.name_of(&m.author)).str(&m.body).i32(m.kind as i32).i64(m.sent_at)
        .bool(m.author == me).bool(m.deleted).bool(m.system_notice).bool(m.view_once)
        .opt(m.file.as_deref(), |w, f| {
            w.str(f);
        })
        // View-once media is had only through open_view_once.
        .opt_str(m.attachment.as_deref().filter(|_| !m.view_once)).bool(starred).bool(m.pinned)
        .seq(&m.reactions, |w, (u, e)| {
            w.str(e).str(&st.name_of(u)).bool(u == me);
        });
}

pub fn put_messages<'a>(w: &mut W, st: &State, me: &str, sp: &Space, list: impl IntoIterator<Item = &'a Message>) {
    w.seq(list, |w, m| put_message(w, st, me, sp, m));
}

/// The MessageView of one message of room `i`.
pub fn view(st: &State, me: &str, i: usize, id: &str) -> Res<W> {
    let sp = &st.spaces[i];
    let mut w = W::new();
    put_message(&mut w, st, me, sp, sp.message(id)?);
    Ok(w)
}

/// A message of a channel.
pub fn in_channel<'a>(sp: &'a Space, channel: &str, id: &str) -> Res<&'a Message> {
    sp.message(id).ok().filter(|m| m.channel == channel).ok_or_else(|| format!("unknown message {id}"))
}

fn checked_body(body: &str) -> Res<String> {
    let b = body.trim();
    if b.is_empty() {
        return Err("the message is empty".into());
    }
    if b.chars().count() > FREE.message_max_chars as usize {
        return Err(format!("a message can be at most {} characters", FREE.message_max_chars));
    }
    Ok(b.to_string())
}

/// Posts `message` (id, seq, author and time filled in) into a channel of a room I was let in;
/// returns the room's index and the message id.
pub fn post(st: &mut State, me: &str, space: &str, message: Message) -> Res<(usize, String)> {
    let i = st.admitted(space, me)?;
    st.spaces[i].channel(&message.channel)?;
    let (seq, id, channel) = (st.next(), st.new_id("m"), message.channel.clone());
    let sp = &mut st.spaces[i];
    sp.messages.push(Message { id: id.clone(), seq, author: me.to_string(), sent_at: now_ms(), ..message });
    sp.member_mut(me).unwrap().read.insert(channel, seq);
    sp.typing.retain(|(u, _)| u != me);
    st.changed(space);
    Ok((i, id))
}

/// A text message for `post`.
pub fn text(channel: &str, body: &str) -> Res<Message> {
    Ok(Message {
        id: String::new(), seq: 0, channel: channel.to_string(), author: String::new(), body: checked_body(body)?,
        kind: Kind::Text, sent_at: 0, deleted: false, system_notice: false, view_once: false, file: None,
        attachment: None, pinned: false, reply_to: None, thread_of: None, reactions: Vec::new(),
    })
}

fn can_moderate(sp: &Space, me: &str) -> bool {
    sp.member(me).map_or(false, |m| m.role != Role::Member)
}

fn set_pinned(st: &mut State, me: &str, space: &str, channel: &str, id: &str, pinned: bool) -> Res<()> {
    let i = st.admitted(space, me)?;
    let sp = &mut st.spaces[i];
    if !can_moderate(sp, me) {
        return Err("only admins and moderators can pin messages".into());
    }
    if in_channel(sp, channel, id)?.deleted {
        return Err("this message was deleted".into());
    }
    sp.message_mut(id)?.pinned = pinned;
    st.changed(space);
    Ok(())
}

fn read_all(st: &mut State, me: &str, space: &str, channel: Option<&str>) -> Res<()> {
    let i = st.admitted(space, me)?;
    let sp = &mut st.spaces[i];
    if let Some(c) = channel {
        sp.channel(c)?;
    }
    let marks: Vec<(String, u64)> = sp.channels.iter().filter(|c| channel.map_or(true, |id| c.id == id))
        .map(|c| (c.id.clone(), sp.messages.iter().filter(|m| m.channel == c.id).map(|m| m.seq).max().unwrap_or(0)))
        .collect();
    let m = sp.member_mut(me).unwrap();
    m.read.extend(marks);
    m.marked_unread = false;
    st.changed(space);
    Ok(())
}

/// Whether `me` blocked `author` in a room.
fn blocked(st: &State, space: &str, me: &str, author: &str) -> bool {
    st.blocks.iter().any(|(s, by, who)| s == space && by == me && who == author)
}

fn snippet(body: &str, at: usize) -> String {
    let chars: Vec<char> = body.chars().collect();
    let start = body[..at].chars().count().saturating_sub(20);
    let s: String = chars[start..].iter().take(80).collect();
    if start > 0 { format!("…{s}") } else { s }
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_channels(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let mut w = W::new();
        w.seq(&sp.channels, |w, c| {
            w.str(&c.id).str(&c.name).bool(c.is_default).u32(sp.unread(me, &c.id)).i64(sp.latest_at(me, Some(&c.id)));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_channel_messages(st, me, space_id: String, channel_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        sp.channel(&channel_id)?;
        let mut w = W::new();
        put_messages(&mut w, st, me, sp, sp.visible(me, &channel_id).filter(|m| !blocked(st, &sp.id, me, &m.author)));
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_messages(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let mut w = W::new();
        put_messages(&mut w, st, me, sp, sp.visible(me, sp.default_channel()).filter(|m| !blocked(st, &sp.id, me, &m.author)));
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_send_message_in(st, me, space_id: String, channel_id: String, body: String) -> W {
        let (i, id) = post(st, me, &space_id, text(&channel_id, &body)?)?;
        view(st, me, i, &id)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_send_reply_in(st, me, space_id: String, channel_id: String, body: String, reply_to_message_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        in_channel(&st.spaces[i], &channel_id, &reply_to_message_id)?;
        let m = Message { reply_to: Some(reply_to_message_id), ..text(&channel_id, &body)? };
        let (i, id) = post(st, me, &space_id, m)?;
        view(st, me, i, &id)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_edit_message_in(st, me, space_id: String, channel_id: String, message_id: String, new_body: String) -> () {
        let i = st.admitted(&space_id, me)?;
        let m = in_channel(&st.spaces[i], &channel_id, &message_id)?;
        if m.author != me {
            return Err("you can only edit your own messages".into());
        }
        if m.deleted {
            return Err("this message was deleted".into());
        }
        let body = checked_body(&new_body)?;
        st.spaces[i].message_mut(&message_id)?.body = body;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_delete_message_in(st, me, space_id: String, channel_id: String, message_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        let sp = &mut st.spaces[i];
        if in_channel(sp, &channel_id, &message_id)?.author != me && !can_moderate(sp, me) {
            return Err("only its author or a moderator can delete this message".into());
        }
        let m = sp.message_mut(&message_id)?;
        m.deleted = true;
        m.pinned = false;
        m.body.clear();
        m.file = None;
        m.attachment = None;
        m.reactions.clear();
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_toggle_reaction_in(st, me, space_id: String, channel_id: String, message_id: String, emoji: String) -> () {
        let i = st.admitted(&space_id, me)?;
        if emoji.trim().is_empty() || in_channel(&st.spaces[i], &channel_id, &message_id)?.deleted {
            return Err("nothing to react to".into());
        }
        let r = &mut st.spaces[i].message_mut(&message_id)?.reactions;
        match r.iter().position(|(u, e)| u == me && *e == emoji) {
            Some(at) => drop(r.remove(at)),
            None => r.push((me.to_string(), emoji)),
        }
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_pin_message(st, me, space_id: String, channel_id: String, message_id: String) -> () {
        set_pinned(st, me, &space_id, &channel_id, &message_id, true)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_unpin_message(st, me, space_id: String, channel_id: String, message_id: String) -> () {
        set_pinned(st, me, &space_id, &channel_id, &message_id, false)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_pinned_messages(st, me, space_id: String, channel_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        sp.channel(&channel_id)?;
        let mut w = W::new();
        put_messages(&mut w, st, me, sp, sp.visible(me, &channel_id).filter(|m| m.pinned && !m.deleted));
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_starred(st, me, space_id: String, message_id: String, starred: bool) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].message(&message_id)?;
        let stars = &mut st.spaces[i].member_mut(me).unwrap().starred;
        if starred { stars.insert(message_id); } else { stars.remove(&message_id); }
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_saved_messages(st, me) -> W {
        let saved: Vec<(&Space, &Message)> = st.spaces.iter()
            .filter(|s| s.member(me).map_or(false, |m| m.admitted))
            .flat_map(|s| s.messages.iter().filter(move |m| !m.deleted && s.member(me).unwrap().starred.contains(&m.id)).map(move |m| (s, m)))
            .collect();
        let mut w = W::new();
        w.seq(saved, |w, (s, m)| {
            w.str(&s.id).str(&s.name).str(&m.id).str(&st.name_of(&m.author)).str(&preview(m));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_hide_message(st, me, space_id: String, message_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].message(&message_id)?;
        st.spaces[i].member_mut(me).unwrap().hidden.insert(message_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_mark_read_in(st, me, space_id: String, channel_id: String) -> () {
        read_all(st, me, &space_id, Some(&channel_id))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_mark_read(st, me, space_id: String) -> () {
        read_all(st, me, &space_id, None)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_mark_unread(st, me, space_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].member_mut(me).unwrap().marked_unread = true;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_muted(st, me, space_id: String, muted: bool) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].member_mut(me).unwrap().muted = muted;
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_newest_unread_channel(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let newest = sp.channels.iter().filter(|c| sp.unread(me, &c.id) > 0)
            .max_by_key(|c| sp.visible(me, &c.id).map(|m| m.seq).max().unwrap_or(0));
        let mut w = W::new();
        w.opt_str(newest.map(|c| c.id.as_str()));
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_forward_message(st, me, from_space_id: String, from_channel_id: String, message_id: String, to_space_id: String, to_channel_id: String) -> W {
        let from = st.admitted(&from_space_id, me)?;
        let m = in_channel(&st.spaces[from], &from_channel_id, &message_id)?;
        if m.deleted || m.view_once {
            return Err("this message can't be forwarded".into());
        }
        let copy = Message { channel: to_channel_id, pinned: false, reply_to: None, thread_of: None, reactions: Vec::new(), ..m.clone() };
        let (i, id) = post(st, me, &to_space_id, copy)?;
        view(st, me, i, &id)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_search(st, me, query: String, space_id: Option<String>, limit: u32) -> W {
        let q = query.trim().to_lowercase();
        let mut hits: Vec<(&Space, &Message, usize)> = Vec::new();
        if !q.is_empty() {
            for sp in st.spaces.iter().filter(|s| space_id.as_ref().map_or(true, |id| s.id == *id)) {
                if !sp.member(me).map_or(false, |m| m.admitted) {
                    continue;
                }
                for c in &sp.channels {
                    for m in sp.visible(me, &c.id).filter(|m| !m.deleted) {
                        if let Some(at) = m.body.to_lowercase().find(&q) {
                            hits.push((sp, m, at));
                        }
                    }
                }
            }
        }
        hits.sort_by_key(|(_, m, _)| std::cmp::Reverse(m.seq));
        hits.truncate(limit as usize);
        let mut w = W::new();
        w.seq(hits, |w, (sp, m, at)| {
            let at = if m.body.is_char_boundary(at) { at } else { 0 };
            w.str(&sp.id).str(&m.channel).str(&m.id).str(&st.name_of(&m.author)).str(&snippet(&m.body, at));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_search_is_semantic(st, me) -> bool {
        // Search here matches the words typed; there is no semantic index.
        let _ = (st, me);
        Ok(false)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_notify_typing(st, me, space_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        let t = &mut st.spaces[i].typing;
        t.retain(|(u, _)| u != me);
        t.push((me.to_string(), now_ms()));
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_typing_users(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let now = now_ms();
        let mut w = W::new();
        w.seq(sp.typing.iter().filter(|(u, at)| u != me && now - at < TYPING_MS), |w, (u, _)| {
            w.str(&st.name_of(u));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_recent_emoji(st, me, limit: u32) -> W {
        let mut w = W::new();
        w.seq(st.user(me).emoji.iter().take(limit as usize), |w, e| {
            w.str(e);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_record_emoji_use(st, me, emoji: String) -> () {
        let list = &mut st.user_mut(me).emoji;
        list.retain(|e| *e != emoji);
        list.insert(0, emoji);
        list.truncate(32);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_clear_recent_emoji(st, me) -> () {
        st.user_mut(me).emoji.clear();
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_disappearing(st, me, space_id: String, channel_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let mut w = W::new();
        w.i64(sp.channel(&channel_id)?.ttl_ms);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_disappearing(st, me, space_id: String, channel_id: String, ttl_ms: i64) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].channel(&channel_id)?;
        st.spaces[i].channels.iter_mut().find(|c| c.id == channel_id).unwrap().ttl_ms = ttl_ms.max(0);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_note_text(st, me, space_id: String) -> String {
        Ok(st.spaces[st.admitted(&space_id, me)?].note.clone())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_note_replace(st, me, space_id: String, text: String) -> () {
        let i = st.admitted(&space_id, me)?;
        st.spaces[i].note = text;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_clear_space_for_me(st, me, space_id: String) -> u32 {
        let i = st.joined(&space_id, me)?;
        let sp = &mut st.spaces[i];
        let ids: Vec<String> = sp.messages.iter().map(|m| m.id.clone()).collect();
        let hidden = &mut sp.member_mut(me).unwrap().hidden;
        let n = ids.iter().filter(|id| !hidden.contains(*id)).count() as u32;
        hidden.extend(ids);
        Ok(n)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_block_member(st, me, space_id: String, member: String) -> () {
        let i = st.admitted(&space_id, me)?;
        // A member is named by id or, as a message shows its author, by name.
        let who = st.spaces[i].members.iter().map(|m| m.user.clone())
            .find(|u| *u == member || st.name_of(u) == member).ok_or_else(|| format!("{member} is not in this room"))?;
        if who == me {
            return Err("you can't block yourself".into());
        }
        if !blocked(st, &space_id, me, &who) {
            st.blocks.push((space_id.clone(), me.to_string(), who));
        }
        st.changed(&space_id);
        Ok(())
    }
}
