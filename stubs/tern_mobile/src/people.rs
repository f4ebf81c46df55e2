//! People: a room's members with their roles and keys, moderation (reports, decisions with their
//! reasons, appeals, the transparency log and its export) and this device's contacts, the identity
//! cards a person saved under a name of their own.

use std::collections::hash_map::DefaultHasher;
use std::hash::Hasher;

use crate::chat::preview;
use crate::rooms::pct_decode;
use crate::state::{now_ms, Role, Space, State};
use crate::{Lift, Res, RustBuffer, R, W};

/// An enum argument: its 1-based ordinal, written in a buffer.
pub struct Ordinal(i32);

impl Lift for Ordinal {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        Ordinal(R(&v.into_vec()).i32())
    }
}

/// An identity card I saved: its key, the name I gave it and the name the card claimed.
pub struct Contact {
    pub fingerprint: String,
    pub petname: String,
    pub claimed: String,
}

// ModStatus and ModAppealStatus ordinals.
const OPEN: i32 = 1;
const REMOVED: i32 = 2;
const DISMISSED: i32 = 3;
const RESTORED: i32 = 4;
const NONE: i32 = 1;
const FILED: i32 = 2;
const UPHELD: i32 = 3;
const GRANTED: i32 = 4;
const MIN_FACTS: usize = 12;

/// One report of a message and what became of it. Users are kept by id.
pub struct Report {
    pub id: String,
    pub space: String,
    channel: String,
    message: String,
    author: String,
    kind: i32,
    excerpt: String,
    reporter: String,
    reason: String,
    route: Route,
    status: i32,
    statement: Vec<(String, String)>,
    decider: String,
    superseded: u32,
    appeal: i32,
    appeal_by: String,
    appeal_note: String,
    same_reviewer: bool,
    at: i64,
}

/// A line of a room's moderation log: (space, time, actor, action).
pub type LogLine = (String, i64, String, String);

/// Where a report goes: (rule, queue, priority), by plain keyword matching, worst first.
type Route = (&'static str, &'static str, &'static str);
const ROUTES: &[(Route, &[&str])] = &[
    (("threats", "safety", "urgent"), &["kill", "hurt", "threat", "weapon"]),
    (("scams", "fraud", "high"), &["scam", "bank", "password", "money", "crypto"]),
    (("harassment", "conduct", "normal"), &["harass", "insult", "abuse", "bully"]),
    (("spam", "spam", "low"), &["spam", "advert", "promo"]),
];
const ROUTINE: Route = ("default", "routine", "normal");

fn route(reason: &str, body: &str) -> Route {
    let text = format!("{reason} {body}").to_lowercase();
    ROUTES.iter().find(|(_, words)| words.iter().any(|w| text.contains(w))).map_or(ROUTINE, |(r, _)| *r)
}

fn rank(priority: &str) -> usize {
    ["urgent", "high", "normal", "low"].iter().position(|p| *p == priority).unwrap_or(4)
}

fn is_moderator(sp: &Space, me: &str) -> bool {
    sp.member(me).map_or(false, |m| m.admitted && m.role != Role::Member)
}

/// A room I was let into where I moderate.
fn as_moderator(st: &State, space: &str, me: &str) -> Res<usize> {
    let i = st.admitted(space, me)?;
    if !is_moderator(&st.spaces[i], me) {
        return Err("only the room's admins and moderators can do this".into());
    }
    Ok(i)
}

/// A user let into the room, by the name shown for them.
fn member_named(st: &State, sp: &Space, name: &str) -> Res<String> {
    sp.members.iter().find(|m| m.admitted && st.name_of(&m.user) == name)
        .map(|m| m.user.clone()).ok_or_else(|| format!("{name} is not in this room"))
}

fn checked_facts(facts: &str) -> Res<String> {
    let f = facts.trim();
    if f.chars().count() < MIN_FACTS {
        return Err(format!("write down the facts: at least {MIN_FACTS} characters"));
    }
    Ok(f.to_string())
}

fn report_mut<'a>(st: &'a mut State, space: &str, id: &str) -> Res<&'a mut Report> {
    st.reports.iter_mut().find(|r| r.space == space && r.id == id).ok_or_else(|| "unknown report".to_string())
}

fn log(st: &mut State, space: &str, me: &str, action: String) {
    let line = (space.to_string(), now_ms(), st.name_of(me), action);
    st.mod_log.push(line);
    st.changed(space);
}

/// One ModCase as `me` sees it.
fn put_case(w: &mut W, st: &State, me: &str, sp: &Space, r: &Report) {
    let channel = sp.channels.iter().find(|c| c.id == r.channel).map_or(r.channel.as_str(), |c| c.name.as_str());
    let affected = (r.status == REMOVED && r.author == me) || (r.status == DISMISSED && r.reporter == me);
    w.str(&r.id).str(&sp.id).i32(r.kind).str(&st.name_of(&r.author)).str(channel).str(&r.excerpt)
        .str(&st.name_of(&r.reporter)).str(&st.user(&r.reporter).fingerprint).str(&r.reason)
        .str(r.route.1).str(r.route.2).str(r.route.0).i32(r.status)
        .seq(&r.statement, |w, (label, value)| {
            w.str(label).str(value);
        })
        .str(&st.name_of(&r.decider)).u32(r.superseded).i32(r.appeal).str(&st.name_of(&r.appeal_by))
        .str(&r.appeal_note).bool(r.same_reviewer).bool(is_moderator(sp, me)).bool(affected && r.appeal == NONE);
}

fn put_cases<'a>(st: &State, me: &str, i: usize, list: impl Iterator<Item = &'a Report>) -> W {
    let sp = &st.spaces[i];
    let mut w = W::new();
    w.seq(list, |w, r| put_case(w, st, me, sp, r));
    w
}

/// (fingerprint, name) of a person's identity card, `tern-id:<fingerprint>/<name>`.
fn identity(card: &str) -> Option<(String, String)> {
    let rest = card.trim().strip_prefix("tern-id:")?;
    let (fp, name) = rest.split_once('/').unwrap_or((rest, ""));
    let groups: Vec<&str> = fp.split('-').collect();
    if groups.len() != 4 || !groups.iter().all(|g| g.len() == 4 && g.chars().all(|c| c.is_ascii_hexdigit())) {
        return None;
    }
    Some((fp.to_lowercase(), pct_decode(name)?))
}

/// (invite code, room name) of a room's card: its invite link.
fn room_card(card: &str) -> Option<(String, String)> {
    let (_, fragment) = card.trim().split_once('#')?;
    let (mut code, mut name) = (None, String::new());
    for part in fragment.split('&') {
        match part.split_once('=') {
            Some(("c", v)) => code = pct_decode(v).filter(|c| !c.trim().is_empty()),
            Some(("n", v)) => name = pct_decode(v).unwrap_or_default(),
            _ => {}
        }
    }
    Some((code?, name))
}

/// A person's card that is not mine: (fingerprint, claimed name).
fn someone(st: &State, me: &str, card: &str) -> Res<(String, String)> {
    let (fp, name) = identity(card).ok_or_else(|| {
        if card.trim().starts_with("tern-id:") {
            "this card is incomplete: copy the whole card again".to_string()
        } else {
            "this is not a Tern card: a person's card starts with tern-id:, a room's card is its invite link".to_string()
        }
    })?;
    if fp == st.user(me).fingerprint {
        return Err("this is your own card".into());
    }
    Ok((fp, name))
}

fn contacts_of<'a>(st: &'a State, me: &str) -> &'a [Contact] {
    st.contacts.get(me).map_or(&[], |c| c.as_slice())
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_member_list(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let admin = sp.member(me).unwrap().role == Role::Admin;
        let creator = sp.members.first().map(|m| m.user.clone());
        let mut w = W::new();
        w.seq(sp.members.iter().filter(|m| m.admitted), |w, m| {
            let open = admin && m.user != me && Some(&m.user) != creator.as_ref();
            w.str(&st.name_of(&m.user)).i32(m.role as i32).bool(m.user == me).bool(open);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_member_role(st, me, space_id: String, member: String, role: Ordinal) -> () {
        let i = st.admitted(&space_id, me)?;
        if st.spaces[i].member(me).unwrap().role != Role::Admin {
            return Err("only the room's admins can change roles".into());
        }
        let user = member_named(st, &st.spaces[i], &member)?;
        if user == me {
            return Err("you can't change your own role".into());
        }
        if st.spaces[i].members.first().map_or(false, |m| m.user == user) {
            return Err("the room's creator stays an admin".into());
        }
        let role = match role.0 {
            1 => Role::Admin,
            2 => Role::Moderator,
            3 => Role::Member,
            _ => return Err("unknown role".into()),
        };
        st.spaces[i].member_mut(&user).unwrap().role = role;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_room_identities(st, me, space_id: String) -> W {
        // ContactTrust: ME = 1, VERIFIED = 2, KEY_CHANGED = 3, UNKNOWN = 4
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let saved = contacts_of(st, me);
        let mut w = W::new();
        w.seq(sp.members.iter().filter(|m| m.admitted), |w, m| {
            let (name, fp) = (st.name_of(&m.user), &st.user(&m.user).fingerprint);
            let (trust, contact) = if m.user == me {
                (1, "")
            } else if let Some(c) = saved.iter().find(|c| &c.fingerprint == fp) {
                (2, c.petname.as_str())
            } else if let Some(c) = saved.iter().find(|c| c.claimed == name) {
                (3, c.petname.as_str())
            } else {
                (4, "")
            };
            w.str(&name).str(fp).i32(trust).str(contact).bool(false).bool(false).str("");
        });
        Ok(w)
    }

    // Only a device let into the room has a key there to repair. This stand-in encrypts nothing,
    // so it keeps no sending key to rotate: the standing is all there is to check.
    fn uniffi_tern_mobile_fn_method_ternclient_reset_room_keys(st, me, space_id: String) -> () {
        st.admitted(&space_id, me).map(|_| ())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_report_message(st, me, space_id: String, channel_id: String, message_id: String, reason_text: String) -> W {
        let i = st.admitted(&space_id, me)?;
        let m = crate::chat::in_channel(&st.spaces[i], &channel_id, &message_id)?.clone();
        if m.author == me {
            return Err("you can't report your own message".into());
        }
        if m.deleted {
            return Err("this message was deleted".into());
        }
        if st.reports.iter().any(|r| r.space == space_id && r.message == message_id && r.reporter == me) {
            return Err("you already reported this message".into());
        }
        let reason = reason_text.trim().to_string();
        let report = Report {
            id: st.new_id("rep"), space: space_id.clone(), channel: channel_id, message: message_id,
            author: m.author.clone(), kind: m.kind as i32, excerpt: preview(&m).chars().take(140).collect(), reporter: me.to_string(),
            route: route(&reason, &m.body), reason, status: OPEN, statement: Vec::new(), decider: String::new(),
            superseded: 0, appeal: NONE, appeal_by: String::new(), appeal_note: String::new(), same_reviewer: false,
            at: now_ms(),
        };
        let mut w = W::new();
        put_case(&mut w, st, me, &st.spaces[i], &report);
        st.reports.push(report);
        st.changed(&space_id);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_moderation_queue(st, me, space_id: String) -> W {
        let i = as_moderator(st, &space_id, me)?;
        let mut list: Vec<&Report> = st.reports.iter()
            .filter(|r| r.space == space_id && (r.status == OPEN || r.appeal == FILED)).collect();
        list.sort_by_key(|r| (rank(r.route.2), r.at));
        Ok(put_cases(st, me, i, list.into_iter()))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_moderation_cases(st, me, space_id: String) -> W {
        let i = as_moderator(st, &space_id, me)?;
        Ok(put_cases(st, me, i, st.reports.iter().rev().filter(|r| r.space == space_id)))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_my_moderation(st, me, space_id: String) -> W {
        let i = st.joined(&space_id, me)?;
        let mine = st.reports.iter().rev()
            .filter(|r| r.space == space_id && ((r.author == me && r.status != OPEN) || r.reporter == me));
        Ok(put_cases(st, me, i, mine))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_act_on_report(st, me, space_id: String, report_id: String, outcome: Ordinal, ground: Ordinal, rule: String, facts: String) -> () {
        let i = as_moderator(st, &space_id, me)?;
        let (rule, facts) = (rule.trim().to_string(), checked_facts(&facts)?);
        if rule.is_empty() {
            return Err("name the rule you are applying".into());
        }
        let remove = outcome.0 == 1;
        let ground = if ground.0 == 2 { "Illegal content" } else { "Breach of this space's rules" };
        let r = report_mut(st, &space_id, &report_id)?;
        if r.status != OPEN {
            return Err("this report was already decided".into());
        }
        r.status = if remove { REMOVED } else { DISMISSED };
        let decision = if remove { "Removed the message" } else { "Dismissed the report" };
        r.statement = vec![("Decision".into(), decision.into()), ("Ground".into(), ground.into()),
            ("Rule".into(), rule.clone()), ("Facts".into(), facts)];
        r.decider = me.to_string();
        let (message, author) = (r.message.clone(), r.author.clone());
        if remove {
            st.spaces[i].message_mut(&message)?.deleted = true;
        }
        let action = format!("{decision} (message by {}; {}; rule: {rule})", st.name_of(&author), ground.to_lowercase());
        log(st, &space_id, me, action);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_reverse_moderation_decision(st, me, space_id: String, report_id: String, facts: String) -> () {
        as_moderator(st, &space_id, me)?;
        let facts = checked_facts(&facts)?;
        let r = report_mut(st, &space_id, &report_id)?;
        if r.status != REMOVED && r.status != DISMISSED {
            return Err("there is no decision in force to reverse".into());
        }
        r.status = RESTORED;
        r.superseded += 1;
        r.statement = vec![("Decision".into(), "Reversed".into()), ("Facts".into(), facts)];
        r.decider = me.to_string();
        let author = r.author.clone();
        let action = format!("Reversed the decision on a message by {}", st.name_of(&author));
        log(st, &space_id, me, action);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_file_moderation_appeal(st, me, space_id: String, report_id: String, note: String) -> () {
        st.joined(&space_id, me)?;
        let r = report_mut(st, &space_id, &report_id)?;
        let affected = (r.status == REMOVED && r.author == me) || (r.status == DISMISSED && r.reporter == me);
        if !affected {
            return Err("only the person a decision is about can appeal it".into());
        }
        if r.appeal != NONE {
            return Err("this decision was already appealed".into());
        }
        r.appeal = FILED;
        r.appeal_by = me.to_string();
        r.appeal_note = note.trim().to_string();
        log(st, &space_id, me, "Appealed a decision".into());
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_resolve_moderation_appeal(st, me, space_id: String, report_id: String, grant: bool, facts: String) -> () {
        as_moderator(st, &space_id, me)?;
        let facts = checked_facts(&facts)?;
        let r = report_mut(st, &space_id, &report_id)?;
        if r.appeal != FILED {
            return Err("there is no appeal waiting on this report".into());
        }
        r.same_reviewer = r.decider == me;
        if grant {
            r.appeal = GRANTED;
            r.status = RESTORED;
            r.superseded += 1;
            r.statement = vec![("Decision".into(), "Reversed on appeal".into()), ("Facts".into(), facts)];
            r.decider = me.to_string();
        } else {
            r.appeal = UPHELD;
            r.statement.push(("Appeal answered".into(), facts));
        }
        let action = if grant { "Granted an appeal; the decision was reversed" } else { "Upheld a decision on appeal" };
        log(st, &space_id, me, action.into());
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_moderation_ai_note(st, me, space_id: String, report_id: String, model_path: String) -> W {
        let i = as_moderator(st, &space_id, me)?;
        let r = st.reports.iter().find(|r| r.space == space_id && r.id == report_id).ok_or_else(|| "unknown report".to_string())?;
        // No model runs in this stand-in, but the engine needs its file, as on the phone.
        let model = std::path::Path::new(&model_path);
        if !model.is_file() {
            return Err("the on-device model is not on this phone".into());
        }
        let sp = &st.spaces[i];
        let at = sp.message(&r.message).map_or(0, |m| m.seq);
        let before = sp.visible(me, &r.channel).filter(|m| !m.deleted && m.seq < at).count();
        let note = format!("{} reported a message by {} for: “{}”. It came after {before} message{} in the conversation.",
            st.name_of(&r.reporter), st.name_of(&r.author), r.reason, if before == 1 { "" } else { "s" });
        let made_by = format!("{} · on this phone", model.file_stem().map(|s| s.to_string_lossy()).unwrap_or_default());
        let mut w = W::new();
        w.str(&note).str("A note to read alongside the report, not a judgement. Check the conversation yourself.")
            .seq(Vec::<String>::new(), |w, s| {
                w.str(&s);
            })
            .str(&made_by).str(r.route.1).str(r.route.2).str(r.route.0);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_moderation_log(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let mut w = W::new();
        w.seq(st.mod_log.iter().rev().filter(|l| l.0 == space_id), |w, (_, at, actor, action)| {
            w.i64(*at).str(actor).str(action);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_transparency_export(st, me, space_id: String) -> String {
        let i = as_moderator(st, &space_id, me)?;
        let lines: Vec<String> = st.mod_log.iter().filter(|l| l.0 == space_id)
            .map(|(_, at, actor, action)| format!("{at}\t{actor}\t{action}")).collect();
        if lines.is_empty() {
            return Ok(String::new());
        }
        let u = st.user(me);
        let body = format!("Transparency log of {}\n{}\n", st.spaces[i].name, lines.join("\n"));
        // No keys in this stand-in: the export is sealed with a digest of its text and my key's code.
        let mut h = DefaultHasher::new();
        h.write(body.as_bytes());
        h.write(u.fingerprint.as_bytes());
        Ok(format!("{body}Exported by {} ({})\nDigest: {:016x}\n", st.name_of(me), u.fingerprint, h.finish()))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_contacts(st, me) -> W {
        let mut list: Vec<&Contact> = contacts_of(st, me).iter().collect();
        list.sort_by_key(|c| c.petname.to_lowercase());
        let mut w = W::new();
        w.seq(list, |w, c| {
            w.str(&c.fingerprint).str(&c.petname);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_preview_card(st, me, card: String) -> W {
        // CardKind: IDENTITY = 1, ROOM_INVITE = 2
        let mut w = W::new();
        if let Some((code, name)) = room_card(&card) {
            w.i32(2).str(&name).str("").bool(false).bool(false).str("").str(&code);
            return Ok(w);
        }
        let (fp, name) = someone(st, me, &card)?;
        let saved = contacts_of(st, me);
        let known = saved.iter().any(|c| c.fingerprint == fp);
        let before = if known { None } else { saved.iter().find(|c| c.claimed == name) };
        w.i32(1).str(&name).str(&fp).bool(known).bool(before.is_some())
            .str(before.map_or("", |c| c.fingerprint.as_str())).str("");
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_add_contact(st, me, card: String, petname: Option<String>, replacing: Option<String>) -> W {
        if room_card(&card).is_some() {
            return Err("this is a room's card, not a person's".into());
        }
        let (fp, claimed) = someone(st, me, &card)?;
        let petname = petname.map(|p| p.trim().to_string()).filter(|p| !p.is_empty()).unwrap_or_else(|| claimed.clone());
        if petname.is_empty() {
            return Err("give this contact a name".into());
        }
        let list = st.contacts.entry(me.to_string()).or_default();
        if let Some(old) = replacing {
            list.retain(|c| c.fingerprint != old);
        }
        list.retain(|c| c.fingerprint != fp);
        list.push(Contact { fingerprint: fp.clone(), petname: petname.clone(), claimed });
        let mut w = W::new();
        w.str(&fp).str(&petname);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_rename_contact(st, me, fingerprint_code: String, petname: String) -> () {
        let petname = petname.trim();
        if petname.is_empty() {
            return Err("give this contact a name".into());
        }
        let list = st.contacts.entry(me.to_string()).or_default();
        let c = list.iter_mut().find(|c| c.fingerprint == fingerprint_code).ok_or_else(|| "unknown contact".to_string())?;
        c.petname = petname.to_string();
        Ok(())
    }
}
