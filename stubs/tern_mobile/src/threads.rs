//! Threads: replies gathered under a root message; they stay in the channel too, marked with
//! their root.

use crate::chat::{in_channel, post, put_message, put_messages, text, view};
use crate::state::{Message, State};
use crate::{Res, W};

const PAGE_SIZE: u32 = 60;

/// ThreadView (or none for an unknown root): the root, replies[start..start+limit], start, total.
fn page(st: &State, me: &str, space: &str, channel: &str, root: &str, start: Option<u32>, limit: u32) -> Res<W> {
    let sp = &st.spaces[st.admitted(space, me)?];
    let mut w = W::new();
    let m = match in_channel(sp, channel, root) {
        Ok(m) => m,
        Err(_) => {
            w.bool(false);
            return Ok(w);
        }
    };
    let root = sp.message(m.thread_of.as_deref().unwrap_or(root))?;
    let replies: Vec<&Message> = sp.visible(me, channel).filter(|m| m.thread_of.as_deref() == Some(&root.id)).collect();
    let total = replies.len() as u32;
    let start = start.unwrap_or(total.saturating_sub(limit)).min(total);
    let end = start.saturating_add(limit).min(total);
    w.bool(true);
    put_message(&mut w, st, me, sp, root);
    put_messages(&mut w, st, me, sp, replies[start as usize..end as usize].iter().copied());
    w.u32(start).u32(total);
    Ok(w)
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_thread_marks(st, me, space_id: String, channel_id: String, message_ids: Vec<String>) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let marks: Vec<&Message> = message_ids.iter().filter_map(|id| in_channel(sp, &channel_id, id).ok()).collect();
        let mut w = W::new();
        w.seq(marks, |w, m| {
            w.str(&m.id).str(m.thread_of.as_deref().unwrap_or(""));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_thread_latest(st, me, space_id: String, channel_id: String, root_message_id: String, limit: u32) -> W {
        page(st, me, &space_id, &channel_id, &root_message_id, None, limit)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_thread_page(st, me, space_id: String, channel_id: String, root_message_id: String, start: u32, limit: u32) -> W {
        page(st, me, &space_id, &channel_id, &root_message_id, Some(start), limit)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_thread_page_size(st, me) -> u32 {
        let _ = (st, me);
        Ok(PAGE_SIZE)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_send_thread_reply(st, me, space_id: String, channel_id: String, root_message_id: String, body: String, reply_to_message_id: Option<String>) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let root = in_channel(sp, &channel_id, &root_message_id)?;
        if root.deleted {
            return Err("this message was deleted".into());
        }
        let root = root.thread_of.clone().unwrap_or(root_message_id);
        if let Some(r) = &reply_to_message_id {
            in_channel(sp, &channel_id, r)?;
        }
        let m = Message { thread_of: Some(root), reply_to: reply_to_message_id, ..text(&channel_id, &body)? };
        let (i, id) = post(st, me, &space_id, m)?;
        view(st, me, i, &id)
    }
}
