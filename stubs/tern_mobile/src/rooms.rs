//! Rooms (spaces): the room list, creating a room, invite links and codes, joining and being let
//! in, members, standing and roles, the room's photo.

use crate::chat::preview;
use crate::setup::{online, FREE};
use crate::state::{now_ms, Channel, Member, Role, Space, State};
use crate::{Res, W};

const DAY_MS: i64 = 86_400_000;
/// Presence beats come at half this interval; a beat older than it no longer counts.
const HEARTBEAT_SECS: u32 = 30;
const CODE_CHARS: &[u8] = b"abcdefghjkmnpqrstuvwxyz23456789";

pub fn pct_encode(s: &str) -> String {
    s.bytes().map(|b| match b {
        b'A'..=b'Z' | b'a'..=b'z' | b'0'..=b'9' | b'-' | b'.' | b'_' | b'~' => (b as char).to_string(),
        _ => format!("%{b:02X}"),
    }).collect()
}

pub fn pct_decode(s: &str) -> Option<String> {
    let b = s.as_bytes();
    let mut out = Vec::new();
    let mut i = 0;
    while i < b.len() {
        if b[i] == b'%' {
            out.push(u8::from_str_radix(s.get(i + 1..i + 3)?, 16).ok()?);
            i += 3;
        } else {
            out.push(b[i]);
            i += 1;
        }
    }
    String::from_utf8(out).ok()
}

/// An invite code without case, spaces or dashes.
fn norm(code: &str) -> String {
    code.chars().filter(|c| c.is_ascii_alphanumeric()).collect::<String>().to_lowercase()
}

fn looks_like_code(s: &str) -> bool {
    s.chars().all(|c| c.is_ascii_alphanumeric() || c == '-' || c == ' ') && norm(s).len() >= 8
}

fn new_code(st: &mut State) -> String {
    let (a, b) = (st.random(), st.random());
    let chars: Vec<u8> = (0..16).map(|i| {
        let r = if i < 8 { a >> (i * 8) } else { b >> ((i - 8) * 8) };
        CODE_CHARS[(r % CODE_CHARS.len() as u64) as usize]
    }).collect();
    chars.chunks(4).map(|c| String::from_utf8_lossy(c).into_owned()).collect::<Vec<_>>().join("-")
}

fn role_of(sp: &Space, me: &str) -> Role {
    sp.member(me).map(|m| m.role).unwrap_or(Role::Member)
}

/// One SpaceView as `me` sees it. A room I wait for shows only what I brought to it.
pub fn put_space(w: &mut W, st: &State, me: &str, sp: &Space) {
    let m = sp.member(me).unwrap();
    let ok = m.admitted;
    let admin = m.role == Role::Admin;
    let name = if ok || m.removed { sp.name.clone() } else if !m.label.is_empty() { m.label.clone() } else { "New room".into() };
    let shown: Vec<_> = if ok { sp.channels.iter().flat_map(|c| sp.visible(me, &c.id)).filter(|x| !x.deleted).collect() } else { vec![] };
    let members = if ok { sp.members.iter().filter(|x| x.admitted).count() as u32 } else { 0 };
    let unread: u32 = if ok { sp.channels.iter().map(|c| sp.unread(me, &c.id)).sum() } else { 0 };
    let photo = if ok { sp.photo.as_deref() } else { None };
    w.str(&sp.id).str(&name).u32(shown.len() as u32)
        .str(&shown.iter().max_by_key(|x| x.seq).map(|x| preview(x)).unwrap_or_default())
        .i64(sp.latest_at(me, None)).bool(online(st, me)).str(&sp.code).u32(members)
        .opt_str(photo).opt_str(photo) // avatarRef, photoRef: the room's photo
        .u32(unread).bool(!ok && !m.removed).i64(if ok || m.removed { 0 } else { m.since }).bool(true) // mls
        .u32(sp.channels.len() as u32).i32(m.role as i32)
        .bool(m.muted).bool(m.pinned).bool(m.marked_unread).bool(m.vaulted)
        .i64(sp.invite_expires).bool(sp.invite_one_use).bool(sp.invite_spent)
        .str("") // pushTag
        .bool(ok).bool(admin).bool(false).bool(admin).str("");
}

fn space_list(st: &State, me: &str, vaulted: bool) -> W {
    let mut list: Vec<&Space> = st.spaces.iter()
        .filter(|s| s.member(me).map_or(false, |m| m.vaulted == vaulted)).collect();
    list.sort_by_key(|s| (!s.member(me).unwrap().pinned, -s.latest_at(me, None)));
    let mut w = W::new();
    w.seq(list, |w, s| put_space(w, st, me, s));
    w
}

fn new_member(st: &mut State, user: &str, role: Role, admitted: bool, label: &str) -> Member {
    Member {
        user: user.to_string(), role, admitted, declined: false, removed: false, request: st.new_id("r"),
        label: label.to_string(), since: now_ms(), muted: false, pinned: false, marked_unread: false,
        vaulted: false, read: Default::default(), hidden: Default::default(), starred: Default::default(),
        nickname: String::new(), status_note: String::new(),
    }
}

fn check_room_limit(st: &State, me: &str) -> Res<()> {
    if st.spaces.iter().filter(|s| s.member(me).is_some()).count() as u32 >= FREE.spaces_max {
        return Err(format!("you are in {} rooms, the most your plan allows", FREE.spaces_max));
    }
    Ok(())
}

/// My room where I am an admin: only admins let people in.
fn as_admin(st: &State, space: &str, me: &str) -> Res<usize> {
    let i = st.admitted(space, me)?;
    if role_of(&st.spaces[i], me) != Role::Admin {
        return Err("only the room's admins can let people in".into());
    }
    Ok(i)
}

/// My room where I may change its photo: admins and moderators.
fn photo_editor(st: &State, space: &str, me: &str) -> Res<usize> {
    let i = st.admitted(space, me)?;
    if role_of(&st.spaces[i], me) == Role::Member {
        return Err("only the room's admins and moderators can change its photo".into());
    }
    Ok(i)
}

fn put_requests(w: &mut W, st: &State, me: &str, spaces: Vec<&Space>) {
    let reqs: Vec<(&Space, &Member)> = spaces.into_iter()
        .filter(|s| role_of(s, me) == Role::Admin && s.member(me).map_or(false, |m| m.admitted))
        .flat_map(|s| s.members.iter().filter(|m| !m.admitted && !m.declined && !m.removed).map(move |m| (s, m)))
        .collect();
    w.seq(reqs, |w, (s, m)| {
        let u = st.user(&m.user);
        w.str(&s.id).str(&s.name).str(&m.request).str(&st.name_of(&m.user)).str(&u.fingerprint)
            .str("") // contactName: no contacts kept yet
            .i64(m.since).str("");
    });
}

fn answer_request(st: &mut State, me: &str, space: &str, request: &str, admit: bool) -> Res<()> {
    let i = as_admin(st, space, me)?;
    let m = st.spaces[i].members.iter_mut().find(|m| m.request == request && !m.admitted && !m.declined && !m.removed)
        .ok_or_else(|| "unknown join request".to_string())?;
    if admit {
        m.admitted = true;
        m.since = now_ms();
    } else {
        m.declined = true;
    }
    st.changed(space);
    Ok(())
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_spaces(st, me) -> W {
        Ok(space_list(st, me, false))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_vaulted_spaces(st, me) -> W {
        Ok(space_list(st, me, true))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_create_space(st, me, name: String) -> W {
        let owner = st.my_name(me)?;
        check_room_limit(st, me)?;
        let name = if name.trim().is_empty() { format!("{owner}'s room") } else { name.trim().to_string() };
        let (id, code) = (st.new_id("s"), new_code(st));
        let owner = new_member(st, me, Role::Admin, true, "");
        st.spaces.push(Space {
            id: id.clone(), name: name.clone(), code: code.clone(), created_at: now_ms(), members: vec![owner],
            channels: vec![Channel { id: "general".into(), name: "general".into(), is_default: true, ttl_ms: 0 }],
            messages: Vec::new(), typing: Vec::new(), note: String::new(), present: Vec::new(),
            invite_expires: 0, invite_one_use: false, invite_spent: false, photo: None,
        });
        st.changed(&id);
        let mut w = W::new();
        w.str(&id).str(&name).str(&code);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_join_space(st, me, name: String, code: String) -> String {
        st.my_name(me)?;
        let n = norm(&code);
        let i = st.spaces.iter().position(|s| !n.is_empty() && norm(&s.code) == n)
            .ok_or_else(|| "unknown invite code".to_string())?;
        if st.spaces[i].member(me).is_some() {
            return Err("already joined this room".into());
        }
        let sp = &st.spaces[i];
        if sp.invite_expires > 0 && now_ms() >= sp.invite_expires {
            return Err("this invite code has expired".into());
        }
        if sp.invite_one_use && sp.invite_spent {
            return Err("this one-use invite code was already used".into());
        }
        check_room_limit(st, me)?;
        let one_use = sp.invite_one_use;
        st.spaces[i].invite_spent |= one_use;
        let m = new_member(st, me, Role::Member, false, name.trim());
        st.spaces[i].members.push(m);
        let id = st.spaces[i].id.clone();
        st.changed(&id);
        Ok(id)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_join_requests(st, me, space_id: String) -> W {
        let i = as_admin(st, &space_id, me)?;
        let mut w = W::new();
        put_requests(&mut w, st, me, vec![&st.spaces[i]]);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_all_join_requests(st, me) -> W {
        let mut w = W::new();
        put_requests(&mut w, st, me, st.spaces.iter().collect());
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_approve_join_request(st, me, space_id: String, request_id: String) -> () {
        answer_request(st, me, &space_id, &request_id, true)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_decline_join_request(st, me, space_id: String, request_id: String) -> () {
        answer_request(st, me, &space_id, &request_id, false)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_members(st, me, space_id: String) -> W {
        let i = st.admitted(&space_id, me)?;
        let mut w = W::new();
        w.seq(st.spaces[i].members.iter().filter(|m| m.admitted), |w, m| {
            w.str(&st.name_of(&m.user));
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_room_standing(st, me, space_id: String) -> W {
        // RoomStanding: MEMBER = 1, AWAITING_ADMISSION = 3, REMOVED = 4
        let i = st.joined(&space_id, me)?;
        let m = st.spaces[i].member(me).unwrap();
        let mut w = W::new();
        w.i32(if m.removed { 4 } else if m.admitted { 1 } else { 3 });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_my_role(st, me, space_id: String) -> W {
        let i = st.joined(&space_id, me)?;
        let mut w = W::new();
        w.i32(role_of(&st.spaces[i], me) as i32);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_space_home(st, me, space_id: String) -> W {
        let sp = &st.spaces[st.admitted(&space_id, me)?];
        let mut w = W::new();
        w.str(&sp.name).u32(sp.members.iter().filter(|m| m.admitted).count() as u32);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_remove_member(st, me, space_id: String, member: String) -> () {
        let i = st.admitted(&space_id, me)?;
        if role_of(&st.spaces[i], me) != Role::Admin {
            return Err("only the room's admins can remove people".into());
        }
        let user = st.spaces[i].members.iter().find(|m| m.admitted && st.name_of(&m.user) == member)
            .map(|m| m.user.clone()).ok_or_else(|| format!("{member} is not in this room"))?;
        if user == me {
            return Err("to go, leave the room".into());
        }
        let m = st.spaces[i].member_mut(&user).unwrap();
        m.admitted = false;
        m.removed = true;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_leave_space(st, me, space_id: String) -> () {
        let i = st.joined(&space_id, me)?;
        st.spaces[i].members.retain(|m| m.user != me);
        st.spaces[i].present.retain(|(u, _)| u != me);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_space_pinned(st, me, space_id: String, pinned: bool) -> () {
        let i = st.joined(&space_id, me)?;
        st.spaces[i].member_mut(me).unwrap().pinned = pinned;
        Ok(())
    }

    // A new code; the old one stops letting anyone in, and a one-use rule starts over.
    fn uniffi_tern_mobile_fn_method_ternclient_replace_invite_code(st, me, space_id: String) -> String {
        let i = as_admin(st, &space_id, me)?;
        let code = new_code(st);
        st.spaces[i].code = code.clone();
        st.spaces[i].invite_spent = false;
        st.changed(&space_id);
        Ok(code)
    }

    // `ttl_ms` is, as every caller passes it, the moment the code expires (0: never).
    fn uniffi_tern_mobile_fn_method_ternclient_set_invite_rules(st, me, space_id: String, ttl_ms: i64, one_use: bool) -> () {
        let i = as_admin(st, &space_id, me)?;
        st.spaces[i].invite_expires = ttl_ms;
        st.spaces[i].invite_one_use = one_use;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_set_room_photo(st, me, space_id: String, jpeg: Vec<u8>) -> () {
        let i = photo_editor(st, &space_id, me)?;
        let (id, _) = crate::status::save(st, me, &jpeg)?;
        st.spaces[i].photo = Some(id);
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_clear_room_photo(st, me, space_id: String) -> () {
        let i = photo_editor(st, &space_id, me)?;
        st.spaces[i].photo = None;
        st.changed(&space_id);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_presence_beat(st, me, space_id: String) -> () {
        let i = st.admitted(&space_id, me)?;
        let p = &mut st.spaces[i].present;
        p.retain(|(u, _)| u != me);
        p.push((me.to_string(), now_ms()));
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_presence_leave(st, me, space_id: String) -> () {
        let i = st.joined(&space_id, me)?;
        st.spaces[i].present.retain(|(u, _)| u != me);
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_voice_heartbeat_secs(st, me) -> u32 {
        let _ = (st, me);
        Ok(HEARTBEAT_SECS)
    }
}

export_fn! {
    fn uniffi_tern_mobile_fn_func_invite_link(code: String, room_name: String) -> String {
        let mut link = format!("https://invite.example/join#c={}", pct_encode(code.trim()));
        if !room_name.trim().is_empty() {
            link += &format!("&n={}", pct_encode(room_name.trim()));
        }
        Ok(link)
    }

    fn uniffi_tern_mobile_fn_func_parse_invite_link(text: String) -> W {
        let t = text.trim();
        let found = if let Some((_, frag)) = t.split_once('#') {
            let (mut code, mut name) = (None, Some(String::new()));
            for part in frag.split('&') {
                match part.split_once('=') {
                    Some(("c", v)) => code = pct_decode(v).filter(|c| looks_like_code(c)),
                    Some(("n", v)) => name = pct_decode(v),
                    _ => {}
                }
            }
            code.zip(name)
        } else if looks_like_code(t) {
            Some((t.to_lowercase(), String::new()))
        } else {
            None
        };
        let mut w = W::new();
        w.opt(found, |w, (code, name)| {
            w.str(&code).str(&name);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_func_join_wait(room_name: String, awaiting_since_ms: i64, now_ms: i64) -> W {
        let room = if room_name.trim().is_empty() { "the room" } else { room_name.trim() };
        let days = (now_ms - awaiting_since_ms).max(0) / DAY_MS;
        // JoinWaitStage: ASKED = 1, NO_ANSWER = 2, RAN_OUT = 3
        let (stage, line, detail, remove) = match days {
            0 => (1, format!("Asked to join {room}"), "Waiting for the room's creator to let you in.".to_string(), false),
            1..=6 => (2, format!("No answer yet from {room}"),
                format!("You asked {days} day{} ago. Only the room's creator can let you in.", if days == 1 { "" } else { "s" }), false),
            _ => (3, format!("{room} never answered"), "Ask whoever sent the invite for a new one, or remove this room.".to_string(), true),
        };
        let mut w = W::new();
        w.i32(stage).str(&line).str(&detail).bool(remove);
        Ok(w)
    }
}
