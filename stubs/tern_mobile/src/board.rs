//! The household board (tasks, subscriptions, trip, shopping), its digest and the suggestions
//! drawn from the room's messages; the agent policy and action log; the assistant's identity in a
//! room; and agent purchases. Suggestions come from plain word rules over the messages, standing
//! in for the on-device model. No merchant or payment service is connected: purchases are
//! unavailable and nothing is ever paid.

use std::collections::{HashMap, HashSet};

use crate::chat;
use crate::state::{now_ms, Kind, State};
use crate::{Lift, Res, RustBuffer, R, W};

const KINDS: [&str; 4] = ["Tasks", "Subscriptions", "Trip", "Shopping"];
const CAPABILITIES: [&str; 2] = ["household.board", "household.digest"];
const SUGGEST: i32 = 1;
const DAY_MS: i64 = 86_400_000;
const CUSTODY_MS: i64 = 5 * 60_000;
/// What the word rules look for at the start of a message, and the kind of entry it suggests.
const CUES: [(&str, i32); 9] = [
    ("remember to ", 1), ("don't forget to ", 1), ("todo: ", 1), ("can someone ", 1),
    ("renew ", 2), ("trip to ", 3), ("buy ", 4), ("we need ", 4), ("we're out of ", 4),
];

/// One room's board.
#[derive(Default)]
pub struct Board {
    entries: Vec<Entry>,
    /// Suggestions accepted or dismissed, not offered again.
    settled: HashSet<String>,
}

struct Entry {
    id: String,
    /// BoardKind, 1-based.
    kind: i32,
    text: String,
    detail: String,
    when_text: String,
    amount_minor: i64,
    currency: String,
    cadence: String,
    added_by: String,
    via_agent: bool,
    done: bool,
    done_by: Vec<String>,
}

struct Suggestion {
    id: String,
    kind: i32,
    text: String,
    author: String,
    evidence: String,
}

/// One user's agents: per-room modes and quiet hours, the limits, the log and the identities.
#[derive(Default)]
pub struct Agents {
    /// (room, capability) → AgentMode, 1-based; SUGGEST when not set.
    modes: HashMap<(String, String), i32>,
    /// room → (start, end) minute; -1 is off.
    quiet: HashMap<String, (i32, i32)>,
    limits: Option<Limits>,
    /// (at, room, summary), oldest first.
    log: Vec<(i64, String, String)>,
    /// room → delegations, the current one last.
    delegations: HashMap<String, Vec<Delegation>>,
    /// The agent secret this device unlocks with (set by the first unlock), and until when.
    custody_key: Option<String>,
    unlocked_until: i64,
}

struct Delegation {
    id: String,
    expires_ms: i64,
    revoked: bool,
    fingerprint: String,
}

/// AgentLimitsView.
#[derive(Clone, Copy)]
pub struct Limits {
    quiet_start: i32,
    quiet_end: i32,
    velocity: u32,
    cooling: u32,
}

/// An enum argument (BoardKind, AgentMode): its 1-based ordinal in a buffer.
pub struct Ordinal(i32);

impl Lift for Ordinal {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        Ordinal(R(&v.into_vec()).i32())
    }
}

impl Lift for Limits {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        let v = v.into_vec();
        let mut r = R(&v);
        Limits { quiet_start: r.i32(), quiet_end: r.i32(), velocity: r.i32() as u32, cooling: r.i32() as u32 }
    }
}

fn agents<'a>(st: &'a mut State, me: &str) -> &'a mut Agents {
    st.agents.entry(me.to_string()).or_default()
}

fn mode(st: &State, me: &str, space: &str, capability: &str) -> i32 {
    st.agents.get(me).and_then(|a| a.modes.get(&(space.to_string(), capability.to_string()))).copied().unwrap_or(SUGGEST)
}

fn log(st: &mut State, me: &str, space: &str, summary: String) {
    agents(st, me).log.push((now_ms(), space.to_string(), summary));
}

/// The suggestions of a room: its text messages that open with a cue, less those settled and
/// those already on the board.
fn suggestions(st: &State, i: usize) -> Vec<Suggestion> {
    let sp = &st.spaces[i];
    let board = st.boards.get(&sp.id);
    let mut out: Vec<Suggestion> = Vec::new();
    for m in sp.messages.iter().filter(|m| m.kind == Kind::Text && !m.deleted && !m.system_notice) {
        let lower = m.body.to_lowercase();
        let (cue, kind) = match CUES.iter().find(|(cue, _)| lower.starts_with(cue)) {
            Some(c) => *c,
            None => continue,
        };
        let rest = m.body.get(cue.len()..).unwrap_or("").trim().trim_end_matches(|c: char| ".!?".contains(c));
        let mut text: String = rest.chars().take(1).flat_map(char::to_uppercase).collect();
        text.push_str(&rest.chars().skip(1).collect::<String>());
        let id = format!("s{}", m.id);
        let listed = board.map_or(false, |b| {
            b.settled.contains(&id) || b.entries.iter().any(|e| e.kind == kind && e.text.eq_ignore_ascii_case(&text))
        });
        if text.is_empty() || listed || out.iter().any(|s| s.kind == kind && s.text.eq_ignore_ascii_case(&text)) {
            continue;
        }
        out.push(Suggestion { id, kind, text, author: st.name_of(&m.author), evidence: m.body.clone() });
    }
    out
}

fn put_entry(w: &mut W, st: &State, e: &Entry) {
    w.str(&e.id).str(&e.text).str(&e.detail).str(&e.when_text).i64(e.amount_minor).str(&e.currency).str(&e.cadence)
        .str(&st.name_of(&e.added_by)).bool(e.via_agent).bool(e.done).seq(&e.done_by, |w, u| {
            w.str(&st.name_of(u));
        });
}

fn entry_mut<'a>(st: &'a mut State, space: &str, id: &str) -> Res<&'a mut Entry> {
    st.boards.get_mut(space).and_then(|b| b.entries.iter_mut().find(|e| e.id == id))
        .ok_or_else(|| "this entry is no longer on the board".to_string())
}

fn add(st: &mut State, me: &str, space: &str, kind: i32, text: &str, via_agent: bool) -> Res<usize> {
    let text = text.trim();
    if text.is_empty() {
        return Err("write what to add".into());
    }
    if !(1..=4).contains(&kind) {
        return Err(format!("unknown board kind {kind}"));
    }
    let id = st.new_id("b");
    let b = st.boards.entry(space.to_string()).or_default();
    b.entries.push(Entry {
        id, kind, text: text.to_string(), detail: String::new(), when_text: String::new(), amount_minor: 0,
        currency: String::new(), cadence: String::new(), added_by: me.to_string(), via_agent, done: false,
        done_by: Vec::new(),
    });
    let at = b.entries.len() - 1;
    st.changed(space);
    Ok(at)
}

fn decision(allowed: bool, reason: &str) -> W {
    let mut w = W::new();
    w.bool(allowed).str(reason);
    w
}

/// The current delegation of my assistant in a room.
fn current<'a>(st: &'a mut State, me: &str, space: &str) -> Res<&'a mut Delegation> {
    agents(st, me).delegations.get_mut(space).and_then(|d| d.last_mut()).filter(|d| !d.revoked && d.expires_ms > now_ms())
        .ok_or_else(|| "the assistant has no identity in this room".to_string())
}

fn delegate(st: &mut State, me: &str, space: &str) -> Res<()> {
    st.admitted(space, me)?;
    let (id, r) = (st.new_id("d"), st.random());
    let fingerprint = (0..4).map(|i| format!("{:04x}", (r >> (i * 16)) & 0xffff)).collect::<Vec<_>>().join("-");
    let d = Delegation { id, expires_ms: now_ms() + 30 * DAY_MS, revoked: false, fingerprint };
    agents(st, me).delegations.entry(space.to_string()).or_default().push(d);
    st.changed(space);
    Ok(())
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_household_board(st, me, space_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        let found = suggestions(st, i);
        let entries: Vec<&Entry> = st.boards.get(&space_id).map(|b| b.entries.iter().collect()).unwrap_or_default();
        let mut w = W::new();
        for kind in 1..=4 {
            w.seq(entries.iter().filter(|e| e.kind == kind), |w, e| put_entry(w, st, e));
        }
        w.seq(&found, |w, s| {
            w.str(&s.id).i32(s.kind).str(&s.text).str("").str("").i64(0).str("").str("").str(&s.author).str(&s.evidence);
        });
        w.str("word rules over this room's messages");
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_add(st, me, space_id: String, kind: Ordinal, text: String, detail: String, when_text: String, amount_minor: i64, currency: String, cadence: String) -> W {
        st.admitted(&space_id, me)?;
        let at = add(st, me, &space_id, kind.0, &text, false)?;
        let e = &mut st.boards.get_mut(&space_id).unwrap().entries[at];
        e.detail = detail.trim().to_string();
        e.when_text = when_text.trim().to_string();
        e.amount_minor = amount_minor.max(0);
        e.currency = currency.trim().to_string();
        e.cadence = cadence.trim().to_string();
        let mut w = W::new();
        put_entry(&mut w, st, &st.boards[&space_id].entries[at]);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_set_done(st, me, space_id: String, entry_id: String, done: bool) -> () {
        st.admitted(&space_id, me)?;
        let e = entry_mut(st, &space_id, &entry_id)?;
        e.done = done;
        e.done_by.retain(|u| u != me);
        if done {
            e.done_by.push(me.to_string());
        }
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_remove(st, me, space_id: String, entry_id: String) -> () {
        st.admitted(&space_id, me)?;
        entry_mut(st, &space_id, &entry_id)?;
        st.boards.get_mut(&space_id).unwrap().entries.retain(|e| e.id != entry_id);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_confirm(st, me, space_id: String, suggestion_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        let s = suggestions(st, i).into_iter().find(|s| s.id == suggestion_id)
            .ok_or_else(|| "this suggestion is no longer offered".to_string())?;
        add(st, me, &space_id, s.kind, &s.text, true)?;
        st.boards.get_mut(&space_id).unwrap().settled.insert(s.id);
        log(st, me, &space_id, format!("Added \u{201c}{}\u{201d} to {}", s.text, KINDS[s.kind as usize - 1].to_lowercase()));
        Ok(decision(true, ""))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_dismiss(st, me, space_id: String, suggestion_id: String) -> () {
        st.admitted(&space_id, me)?;
        st.boards.entry(space_id.clone()).or_default().settled.insert(suggestion_id);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_household_digest(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let lines = digest(st, &space_id)?;
        let mut w = W::new();
        w.seq(&lines, |w, l| {
            w.str(l);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_board_post_digest(st, me, space_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        if mode(st, me, &space_id, "household.digest") == SUGGEST {
            return Ok(decision(false, "the digest is set to suggest: share it yourself"));
        }
        let body = digest(st, &space_id)?.join("\n");
        let channel = st.spaces[i].default_channel().to_string();
        chat::post(st, me, &space_id, chat::text(&channel, &body)?)?;
        log(st, me, &space_id, "Posted the household digest".into());
        Ok(decision(true, ""))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_policy(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let a = st.agents.get(me);
        let mut l = a.and_then(|a| a.limits).unwrap_or(Limits { quiet_start: -1, quiet_end: -1, velocity: 30, cooling: 60 });
        if let Some(&(s, e)) = a.and_then(|a| a.quiet.get(&space_id)) {
            l.quiet_start = s;
            l.quiet_end = e;
        }
        let mut w = W::new();
        w.seq(CAPABILITIES, |w, c| {
            w.str(c).i32(mode(st, me, &space_id, c));
        });
        w.i32(l.quiet_start).i32(l.quiet_end).u32(l.velocity).u32(l.cooling);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_agent_mode(st, me, space_id: String, capability: String, mode: Ordinal) -> () {
        st.admitted(&space_id, me)?;
        if !CAPABILITIES.contains(&capability.as_str()) || !(1..=2).contains(&mode.0) {
            return Err(format!("unknown capability or mode: {capability}"));
        }
        agents(st, me).modes.insert((space_id, capability), mode.0);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_quiet_hours(st, me, space_id: String, start_minute: i32, end_minute: i32, _utc_offset_minutes: i32) -> () {
        st.admitted(&space_id, me)?;
        if !(-1..1440).contains(&start_minute) || !(-1..1440).contains(&end_minute) {
            return Err("quiet hours are minutes of the day".into());
        }
        agents(st, me).quiet.insert(space_id, (start_minute, end_minute));
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_agent_limits(st, me, limits: Limits) -> () {
        agents(st, me).limits = Some(limits);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_actions(st, me, limit: u32) -> W {
        let log = st.agents.get(me).map(|a| &a.log[..]).unwrap_or(&[]);
        let mut w = W::new();
        w.seq(log.iter().rev().take(limit as usize), |w, (at, space, summary)| {
            w.i64(*at).str(space).str(summary);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_delegations(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let list = st.agents.get(me).and_then(|a| a.delegations.get(&space_id)).map(|d| &d[..]).unwrap_or(&[]);
        let mut w = W::new();
        w.seq(list, |w, d| {
            w.str(&d.id).i64(d.expires_ms).bool(d.revoked);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_identity_card(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let fingerprint = current(st, me, &space_id)?.fingerprint.clone();
        let mut w = W::new();
        w.str(&format!("tern-agent:{fingerprint}/{}", crate::rooms::pct_encode(&st.name_of(me)))).str(&fingerprint);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_delegate(st, me, space_id: String) -> W {
        if current(st, me, &space_id).is_ok() {
            return Ok(decision(false, "the assistant already has an identity in this room"));
        }
        delegate(st, me, &space_id)?;
        Ok(decision(true, ""))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_rotate(st, me, space_id: String) -> W {
        current(st, me, &space_id)?.revoked = true;
        delegate(st, me, &space_id)?;
        Ok(decision(true, ""))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_revoke(st, me, space_id: String) -> W {
        let d = current(st, me, &space_id)?;
        d.revoked = true;
        let mut w = W::new();
        w.str(&d.id).i64(d.expires_ms).bool(true);
        st.changed(&space_id);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_custody_status(st, me) -> W {
        let until = agents(st, me).unlocked_until;
        let mut w = W::new();
        w.bool(until > now_ms()).i64(until);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_agent_custody_unlock(st, me, key_b64: String) -> W {
        let a = agents(st, me);
        if key_b64.trim().len() != 44 {
            return Err("the agent secret is 32 bytes in Base64".into());
        }
        if a.custody_key.get_or_insert_with(|| key_b64.clone()) != &key_b64 {
            return Err("this is not the secret the assistant's keys were sealed with".into());
        }
        a.unlocked_until = now_ms() + CUSTODY_MS;
        let mut w = W::new();
        w.bool(true).i64(a.unlocked_until);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_purchase_availability(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let mut w = W::new();
        w.bool(false).str("no merchant or payment service is connected, so the assistant cannot buy anything");
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_purchase_receipts(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        // Nothing is ever paid, so there is nothing to show.
        let mut w = W::new();
        w.seq(std::iter::empty::<()>(), |_, _| {});
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_session_info(st, me) -> W {
        // The identity provider of this stand-in's sign-in session (stubs/board answers for it).
        st.my_name(me)?;
        let mut w = W::new();
        w.opt_str(Some("id.example"));
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_failure_class(st, me) -> String {
        Ok(if st.user(me).problem.is_empty() { "" } else { "store-key" }.to_string())
    }
}

/// The digest of a room's board: per kind, a count line and the open entries.
fn digest(st: &State, space: &str) -> Res<Vec<String>> {
    let entries = st.boards.get(space).map(|b| &b.entries[..]).unwrap_or(&[]);
    if entries.is_empty() {
        return Err("nothing on the board yet".into());
    }
    let mut lines = Vec::new();
    for (k, title) in KINDS.iter().enumerate() {
        let of_kind: Vec<&Entry> = entries.iter().filter(|e| e.kind == k as i32 + 1).collect();
        if of_kind.is_empty() {
            continue;
        }
        let done = of_kind.iter().filter(|e| e.done).count();
        lines.push(format!("{title}: {} open, {done} done", of_kind.len() - done));
        lines.extend(of_kind.iter().filter(|e| !e.done).map(|e| format!("\u{2022} {}", e.text)));
    }
    Ok(lines)
}
