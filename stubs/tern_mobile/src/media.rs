//! Media in the chat: photos, videos, voice notes, stickers and files sent as attachments, and
//! view-once media, which each member can open once; then it is gone from their phone. The bytes
//! are saved in the sender's data directory (status.rs's `save`). The plan's upload limit holds
//! for every send.

use crate::chat::{in_channel, post, view};
use crate::setup::FREE;
use crate::state::{Kind, Message, State};
use crate::{Res, W};

/// The kind a MIME type shows as ("image/png+sticker" is a photo).
fn kind_of(mime: &str) -> Kind {
    if mime.starts_with("image/") {
        Kind::Photo
    } else if mime.starts_with("video/") {
        Kind::Video
    } else if mime.starts_with("audio/") {
        Kind::Voice
    } else {
        Kind::File
    }
}

/// Saves `bytes` and posts them into a channel of a room I was let into; returns the message.
fn send(st: &mut State, me: &str, space: &str, channel: &str, kind: Kind, bytes: &[u8], file: Option<String>, view_once: bool) -> Res<W> {
    if bytes.len() as i64 > FREE.upload_max_bytes {
        return Err(format!("attachments can be at most {} MB on your plan", FREE.upload_max_bytes / (1024 * 1024)));
    }
    st.spaces[st.admitted(space, me)?].channel(channel)?;
    let (_, path) = crate::status::save(st, me, bytes)?;
    let (i, id) = post(st, me, space, Message {
        id: String::new(), seq: 0, channel: channel.to_string(), author: String::new(), body: String::new(), kind,
        sent_at: 0, deleted: false, system_notice: false, view_once, file, attachment: Some(path), pinned: false,
        reply_to: None, thread_of: None, reactions: Vec::new(),
    })?;
    view(st, me, i, &id)
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_send_attachment_in(st, me, space_id: String, channel_id: String, mime: String, bytes: Vec<u8>, _duration_ms: i64) -> W {
        send(st, me, &space_id, &channel_id, kind_of(&mime), &bytes, None, false)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_send_file_in(st, me, space_id: String, channel_id: String, file_name: String, _mime: String, bytes: Vec<u8>) -> W {
        send(st, me, &space_id, &channel_id, Kind::File, &bytes, Some(file_name), false)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_send_view_once_in(st, me, space_id: String, channel_id: String, mime: String, bytes: Vec<u8>, _duration_ms: i64) -> W {
        send(st, me, &space_id, &channel_id, kind_of(&mime), &bytes, None, true)
    }

    // The media once (null when I opened it before); opening takes it off my phone.
    fn uniffi_tern_mobile_fn_method_ternclient_open_view_once(st, me, space_id: String, channel_id: String, message_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        let sp = &st.spaces[i];
        let m = in_channel(sp, &channel_id, &message_id)?;
        if !m.view_once {
            return Err("this message is not view-once".into());
        }
        let mut w = W::new();
        if m.deleted || sp.member(me).unwrap().hidden.contains(&message_id) {
            w.bool(false);
            return Ok(w);
        }
        let bytes = std::fs::read(m.attachment.as_deref().unwrap_or_default()).map_err(|e| e.to_string())?;
        w.bool(true).i32(m.kind as i32).bytes(&bytes);
        st.spaces[i].member_mut(me).unwrap().hidden.insert(message_id);
        Ok(w)
    }
}
