//! Statuses and my photo in a room. A status (text on a colour, or a photo with a caption) is
//! posted to one room and seen by its members for a day; its author sees who viewed it. A status
//! is a message of the room's "status" channel, which is not one of the listed channels, so chat's
//! delete_message_in deletes it there. Photos are saved as attachments in the poster's data
//! directory. My nickname and status note in a room are kept with my membership.

use std::collections::HashMap;
use std::path::Path;

use crate::state::{now_ms, Kind, Message, State};
use crate::{Res, W};

/// The channel statuses are posted in.
const CHANNEL: &str = "status";
/// How long a status stays active after it was posted.
const LIFETIME_MS: i64 = 24 * 60 * 60 * 1000;

#[derive(Default)]
pub struct Statuses {
    /// status id → (background colour of a text status, users who viewed it)
    seen: HashMap<String, (String, Vec<String>)>,
    /// (space, user) → the attachment id of their photo there
    avatars: HashMap<(String, String), String>,
    /// attachment id → the file holding it
    files: HashMap<String, String>,
}

/// Saves `bytes` as an attachment in my data directory; returns its id and path.
pub fn save(st: &mut State, me: &str, bytes: &[u8]) -> Res<(String, String)> {
    let dir = st.dirs.iter().find(|(_, u)| u.as_str() == me).map(|(d, _)| d.clone())
        .ok_or_else(|| "no data directory".to_string())?;
    let id = st.new_id("a");
    let path = Path::new(&dir).join("attachments").join(&id);
    std::fs::create_dir_all(Path::new(&dir).join("attachments")).and_then(|_| std::fs::write(&path, bytes))
        .map_err(|e| e.to_string())?;
    let path = path.to_string_lossy().into_owned();
    st.statuses.files.insert(id.clone(), path.clone());
    Ok((id, path))
}

/// Posts a status into a room I was let into; returns its id.
fn post(st: &mut State, me: &str, space: &str, kind: Kind, body: String, attachment: Option<String>, background: String) -> Res<String> {
    let i = st.admitted(space, me)?;
    let (seq, id) = (st.next(), st.new_id("t"));
    st.spaces[i].messages.push(Message {
        id: id.clone(), seq, channel: CHANNEL.into(), author: me.into(), body, kind, sent_at: now_ms(), deleted: false,
        system_notice: false, view_once: false, file: None, attachment, pinned: false, reply_to: None, thread_of: None,
        reactions: Vec::new(),
    });
    st.statuses.seen.insert(id.clone(), (background, Vec::new()));
    st.changed(space);
    Ok(id)
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_active_statuses(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let since = now_ms() - LIFETIME_MS;
        let none = (String::new(), Vec::new());
        let mut w = W::new();
        w.seq(sp.visible(me, CHANNEL).filter(|m| !m.deleted && m.sent_at > since), |w, m| {
            let (background, viewers) = st.statuses.seen.get(&m.id).unwrap_or(&none);
            w.str(&m.id).str(&st.name_of(&m.author)).bool(m.author == me).bool(m.kind == Kind::Text).str(&m.body)
                .str(background).opt_str(m.attachment.as_deref())
                .seq(viewers, |w, v| {
                    w.str(&st.name_of(v));
                })
                .bool(viewers.iter().any(|v| v == me));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_post_text_status(st, me, space_id: String, text: String, background: String, _font: String) -> String {
        if text.trim().is_empty() {
            return Err("a text status needs some text".into());
        }
        post(st, me, &space_id, Kind::Text, text.trim().to_string(), None, background)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_post_media_status(st, me, space_id: String, _mime: String, bytes: Vec<u8>, caption: String, _duration_ms: i64) -> String {
        st.admitted(&space_id, me)?;
        let (_, path) = save(st, me, &bytes)?;
        post(st, me, &space_id, Kind::Photo, caption.trim().to_string(), Some(path), String::new())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_view_status(st, me, space_id: String, status_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        let author = crate::chat::in_channel(&st.spaces[i], CHANNEL, &status_id)?.author.clone();
        let viewers = &mut st.statuses.seen.entry(status_id).or_default().1;
        // The author's own looks are not counted.
        if author != me && !viewers.iter().any(|v| v == me) {
            viewers.push(me.to_string());
            st.changed(&space_id);
        }
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_my_avatar(st, me, space_id: String, jpeg: Vec<u8>) -> () {
        st.admitted(&space_id, me)?;
        let (id, _) = save(st, me, &jpeg)?;
        st.statuses.avatars.insert((space_id.clone(), me.to_string()), id);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_space_profiles(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let mut w = W::new();
        w.seq(sp.members.iter().filter(|m| m.admitted), |w, m| {
            let avatar = st.statuses.avatars.get(&(space_id.clone(), m.user.clone()));
            w.str(&st.name_of(&m.user)).str(&m.nickname).str(&m.status_note).opt_str(avatar.map(|a| a.as_str()));
        });
        Ok(w)
    }

    // My nickname and status note in a room; a value left out stays as it was.
    fn uniffi_tern_mobile_fn_method_ternclient_set_my_space_profile(st, me, space_id: String, nickname: Option<String>, status_note: Option<String>) -> () {
        let i = st.admitted(&space_id, me)?;
        let m = st.spaces[i].member_mut(me).unwrap();
        if let Some(n) = nickname {
            m.nickname = n;
        }
        if let Some(s) = status_note {
            m.status_note = s;
        }
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_attachment_path_for(st, _me, attachment_id: String) -> W {
        let mut w = W::new();
        w.opt_str(st.statuses.files.get(&attachment_id).map(|p| p.as_str()));
        Ok(w)
    }
}
