//! This device: setup and identity card, the at-rest keys' status, the plan, sync and connection.

use crate::rooms::pct_encode;
use crate::state::State;
use crate::W;

/// The plan every user is on here: the free one (no billing in this stand-in). Its limits hold.
pub struct Plan {
    pub id: &'static str,
    pub upload_max_bytes: i64,
    pub message_max_chars: u32,
    pub video_max_seconds: u32,
    pub spaces_max: u32,
    pub video_max_height: u32,
    pub voice_room_max: u32,
}

pub const FREE: Plan = Plan {
    id: "free",
    upload_max_bytes: 64 * 1024 * 1024,
    message_max_chars: 4000,
    video_max_seconds: 180,
    spaces_max: 100,
    video_max_height: 720,
    voice_room_max: 8,
};

pub fn card(fingerprint: &str, name: &str) -> String {
    format!("tern-id:{fingerprint}/{}", pct_encode(name))
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_is_configured(st, me) -> bool {
        Ok(st.user(me).name.is_some())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_setup(st, me, display_name: String) -> () {
        let name = display_name.trim();
        if name.is_empty() {
            return Err("a display name is required".into());
        }
        let u = st.user_mut(me);
        u.name = Some(name.to_string());
        u.card = card(&u.fingerprint, name);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_display_name(st, me) -> String {
        Ok(st.name_of(me))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_my_identity_card(st, me) -> W {
        st.my_name(me)?;
        let u = st.user(me);
        let mut w = W::new();
        w.str(&u.card).str(&u.fingerprint);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_at_rest_status(st, me) -> W {
        let u = st.user(me);
        let sealed = u.store_key.is_some();
        let attention = !u.problem.is_empty();
        let (headline, detail) = if attention {
            ("Message keys need attention".to_string(), format!("This phone could not open its store key: {}.", u.problem))
        } else if sealed {
            ("Message keys are protected".to_string(), format!("Sealed with a key held by {}.", u.keystore))
        } else {
            ("Message keys are not sealed".to_string(), "This store was opened without a store key.".to_string())
        };
        let mut w = W::new();
        w.bool(sealed).str(&headline).str(&detail).bool(attention).bool(attention);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_plan(st, me) -> W {
        let _ = (st, me);
        let p = FREE;
        let mut w = W::new();
        w.str(p.id).i64(p.upload_max_bytes).u32(p.message_max_chars).u32(p.video_max_seconds)
            .u32(p.spaces_max).u32(p.video_max_height).u32(p.voice_room_max);
        // plus, translate, customLook, hdPhotos, foundingMember: the free plan has none.
        w.bool(false).bool(false).bool(false).bool(false).bool(false);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_start_sync(st, me, relay_url: String) -> () {
        st.my_name(me)?;
        if !(relay_url.starts_with("wss://") || relay_url.starts_with("ws://")) {
            return Err(format!("not a relay address: {relay_url}"));
        }
        st.user_mut(me).relay = Some(relay_url);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_connection_state(st, me) -> W {
        // ConnState: IDLE = 1, ONLINE = 2
        let mut w = W::new();
        w.i32(if st.user(me).relay.is_some() { 2 } else { 1 });
        Ok(w)
    }

    // The network changed: redial the relay at once. The relay is in this process, connected
    // since start_sync, so there is no dropped connection to redial; before sync there is none.
    fn uniffi_tern_mobile_fn_method_ternclient_reconnect_now(st, me) -> () {
        let _ = (st, me);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_call_note(st, me, line: String) -> () {
        let notes = &mut st.user_mut(me).call_notes;
        notes.push(line);
        if notes.len() > 200 {
            notes.remove(0);
        }
        Ok(())
    }
}

/// Whether my sync is running (the relay connection of this stand-in).
pub fn online(st: &State, me: &str) -> bool {
    st.user(me).relay.is_some()
}
