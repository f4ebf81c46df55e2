//! What the You tab asks of the core: hiding rooms in the vault, the people I blocked (blocks are
//! made in chat.rs), and starting fresh with new message keys when the old ones cannot be opened.

use crate::setup::card;
use crate::state::now_ms;
use crate::W;

/// The phrase the app passes to confirm starting fresh.
const START_FRESH: &str = "START FRESH";

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_set_vaulted(st, me, space_id: String, vaulted: bool) -> () {
        let i = st.joined(&space_id, me)?;
        st.spaces[i].member_mut(me).unwrap().vaulted = vaulted;
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_blocked_members(st, me, space_id: String) -> W {
        st.joined(&space_id, me)?;
        let mut w = W::new();
        w.seq(st.blocks.iter().filter(|b| b.0 == space_id && b.1 == me), |w, b| {
            w.str(&st.name_of(&b.2));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_unblock_member(st, me, space_id: String, member: String) -> () {
        let i = st.joined(&space_id, me)?;
        // Named as block_member names them: by id or by name.
        let who = st.spaces[i].members.iter().map(|m| m.user.clone())
            .find(|u| *u == member || st.name_of(u) == member).ok_or_else(|| format!("{member} is not in this room"))?;
        let n = st.blocks.len();
        st.blocks.retain(|b| !(b.0 == space_id && b.1 == me && b.2 == who));
        if st.blocks.len() == n {
            return Err(format!("{member} is not blocked in this room"));
        }
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_at_rest_start_fresh(st, me, confirm: String) -> () {
        if confirm != START_FRESH {
            return Err(format!("type {START_FRESH} to start fresh"));
        }
        if st.user(me).problem.is_empty() {
            return Err("this phone's message keys open fine; there is nothing to start fresh from".into());
        }
        // New keys: a new security code, and every room I was in asks to let this phone back in.
        let r = st.random();
        let u = st.user_mut(me);
        u.problem.clear();
        u.fingerprint = (0..4).map(|i| format!("{:04x}", (r >> (i * 16)) & 0xffff)).collect::<Vec<_>>().join("-");
        if let Some(name) = u.name.clone() {
            u.card = card(&u.fingerprint, &name);
        }
        let mut asked = Vec::new();
        for sp in st.spaces.iter_mut() {
            let name = sp.name.clone();
            if let Some(m) = sp.member_mut(me).filter(|m| m.admitted) {
                m.admitted = false;
                m.since = now_ms();
                m.label = name;
                asked.push(sp.id.clone());
            }
        }
        for id in asked {
            let request = st.new_id("r");
            let i = st.space_index(&id)?;
            st.spaces[i].member_mut(me).unwrap().request = request;
            st.changed(&id);
        }
        Ok(())
    }
}
