//! Calls: the core's call state machine. The app hands it a CallInput (call_apply) and runs the
//! CallEffect list it answers with; the other people of the call get their effects queued, their
//! observers told, and drain them with call_pump. call_snapshot is a user's side of the call,
//! calls the call history. Every call goes through the SFU room named by its call id.
//!
//! A plain stand-in: a placed call rings the room's members (or one of them) at once through the
//! shared state; accepting makes both sides active and asks both to join the SFU room; hanging up
//! or declining ends it for everyone when no two people are left, and each side records it.

use std::collections::HashMap;

use crate::state::{now_ms, State};
use crate::{Res, R, W};

/// How many people one SFU call holds.
const SFU_CAP: usize = 8;

// CallPhase, AudioRoute, CallNotice and CallOutcome as their 1-based ordinals.
const IDLE: i32 = 1;
const DIALING: i32 = 2;
const RINGING: i32 = 3;
const ACTIVE: i32 = 4;
const EARPIECE: i32 = 1;
const SPEAKER: i32 = 2;
const BLUETOOTH: i32 = 3;
const NONE: i32 = 1;
const THEY_WERE_BUSY: i32 = 2;
const ANSWERED: i32 = 1;
const MISSED: i32 = 2;
const DECLINED: i32 = 3;

#[derive(Default)]
pub struct Calls {
    live: Vec<Call>,
    /// user → their side of a call
    legs: HashMap<String, Leg>,
    /// user → their call history, oldest first
    history: HashMap<String, Vec<Record>>,
}

#[derive(Clone)]
struct Call {
    id: String,
    space: String,
    caller: String,
    /// The one member rung, or None for the whole room.
    target: Option<String>,
    video: bool,
    placed_at: i64,
    /// When someone first answered (0: not yet).
    connected_at: i64,
    /// The SFU room's shared key: 32 bytes, unpadded base64url.
    key: String,
    ringing: Vec<String>,
    joined: Vec<String>,
    declined: bool,
}

struct Leg {
    phase: i32,
    call: String,
    space: String,
    peer: String,
    video: bool,
    muted: bool,
    speaker: bool,
    camera_on: bool,
    mic_denied: bool,
    camera_denied: bool,
    minimized: bool,
    reconnecting: bool,
    route: i32,
    bluetooth: bool,
    notice: i32,
    notice_peer: String,
    notice_space: String,
    notice_target: String,
    notice_video: bool,
    /// Effects waiting for call_pump, with the space they are for.
    pending: Vec<(String, Fx)>,
}

impl Leg {
    fn new() -> Leg {
        Leg {
            phase: IDLE, call: String::new(), space: String::new(), peer: String::new(), video: false,
            muted: false, speaker: false, camera_on: false, mic_denied: false, camera_denied: false,
            minimized: false, reconnecting: false, route: EARPIECE, bluetooth: false, notice: NONE,
            notice_peer: String::new(), notice_space: String::new(), notice_target: String::new(),
            notice_video: false, pending: Vec::new(),
        }
    }

    /// Into a call: a video call starts on the speaker and the camera, a voice call on the
    /// earpiece (or the Bluetooth headset when one is there).
    fn enter(&mut self, phase: i32, call: &Call, peer: String) {
        self.phase = phase;
        self.call = call.id.clone();
        self.space = call.space.clone();
        self.peer = peer;
        self.video = call.video;
        self.camera_on = call.video;
        self.speaker = call.video;
        self.route = if call.video { SPEAKER } else if self.bluetooth { BLUETOOTH } else { EARPIECE };
        self.muted = self.mic_denied;
        self.minimized = false;
        self.reconnecting = false;
        self.notice = NONE;
    }

    fn leave(&mut self) {
        self.phase = IDLE;
        self.call.clear();
        self.minimized = false;
        self.reconnecting = false;
    }
}

struct Record {
    id: String,
    call: String,
    space: String,
    peer: String,
    ring_everyone: bool,
    outgoing: bool,
    missed: bool,
    video: bool,
    outcome: i32,
    at: i64,
    duration_secs: i64,
}

/// The CallEffect variants this core asks for, written with their tags.
enum Fx {
    Mic(bool),
    Camera(bool),
    Flip,
    Join { room: String, key: String, video: bool, identity: String, name: String },
    Leave,
    PauseVideo(bool),
    Route(i32),
    TakeAudio(bool),
    ReleaseAudio,
    Speaker(bool),
    Ringtone,
    Ringback,
    StopRinging,
    AskCamera,
    Log(String),
}

impl Fx {
    fn write(&self, w: &mut W) {
        match self {
            Fx::Mic(on) => w.i32(9).bool(*on),
            Fx::Camera(on) => w.i32(10).bool(*on),
            Fx::Flip => w.i32(13),
            Fx::Join { room, key, video, identity, name } => {
                w.i32(14).str(room).str(key).u32(0).u32(0).bool(*video).str(identity).str(name)
            }
            Fx::Leave => w.i32(15),
            Fx::PauseVideo(paused) => w.i32(17).bool(*paused),
            Fx::Route(route) => w.i32(18).i32(*route),
            // TakeAudioSession(mode: AUDIO = 1 | VIDEO = 2, startUnit)
            Fx::TakeAudio(video) => w.i32(22).i32(if *video { 2 } else { 1 }).bool(true),
            Fx::ReleaseAudio => w.i32(24),
            Fx::Speaker(on) => w.i32(25).bool(*on),
            Fx::Ringtone => w.i32(30).bool(true),
            Fx::Ringback => w.i32(31),
            Fx::StopRinging => w.i32(32),
            Fx::AskCamera => w.i32(34),
            Fx::Log(line) => w.i32(35).str(line),
        };
    }
}

/// A CallInput argument, as the binding writes it: its tag, then its fields.
pub struct Input(Vec<u8>);

impl crate::Lift for Input {
    type Ffi = crate::RustBuffer;
    fn lift(v: crate::RustBuffer) -> Self {
        Input(v.into_vec())
    }
}

fn put_effects(fx: Vec<Fx>) -> W {
    let mut w = W::new();
    w.seq(fx, |w, f| f.write(w));
    w
}

fn leg<'a>(st: &'a mut State, user: &str) -> &'a mut Leg {
    st.calls.legs.entry(user.to_string()).or_insert_with(Leg::new)
}

fn live(st: &State, id: &str) -> Option<usize> {
    st.calls.live.iter().position(|c| c.id == id)
}

/// Queues effects for another user of the call and tells their observers.
fn queue(st: &mut State, user: &str, space: &str, fx: Vec<Fx>) {
    let l = leg(st, user);
    l.pending.extend(fx.into_iter().map(|f| (space.to_string(), f)));
    st.changed(space);
}

fn join_fx(st: &State, c: &Call, user: &str, muted: bool, camera: bool) -> Vec<Fx> {
    let mut fx = vec![
        Fx::Join { room: c.id.clone(), key: c.key.clone(), video: c.video, identity: user.to_string(), name: st.name_of(user) },
        Fx::Mic(!muted),
    ];
    if c.video {
        fx.push(Fx::Camera(camera));
    }
    fx
}

fn record(st: &mut State, user: &str, c: &Call, outcome: i32) {
    let outgoing = c.caller == user;
    let peer = match (&c.target, outgoing) {
        (Some(t), true) => st.name_of(t),
        (None, true) => String::new(),
        (_, false) => st.name_of(&c.caller),
    };
    let duration_secs = if outcome == ANSWERED && c.connected_at > 0 { (now_ms() - c.connected_at) / 1000 } else { 0 };
    let id = st.new_id("k");
    st.calls.history.entry(user.to_string()).or_default().push(Record {
        id, call: c.id.clone(), space: c.space.clone(), peer, ring_everyone: c.target.is_none(), outgoing,
        missed: !outgoing && outcome != ANSWERED, video: c.video, outcome, at: c.placed_at, duration_secs,
    });
}

fn place(st: &mut State, me: &str, space: String, target: Option<String>, video: bool) -> Res<Vec<Fx>> {
    if leg(st, me).phase != IDLE {
        return Ok(vec![Fx::Log("already on a call".into())]);
    }
    let i = match st.admitted(&space, me) {
        Ok(i) => i,
        Err(why) => return Ok(vec![Fx::Log(format!("call refused: {why}"))]),
    };
    let callees: Vec<String> = st.spaces[i].members.iter()
        .filter(|m| m.admitted && m.user != me)
        .filter(|m| target.as_ref().map_or(true, |t| st.name_of(&m.user) == *t))
        .map(|m| m.user.clone()).take(SFU_CAP - 1).collect();
    if callees.is_empty() {
        return Ok(vec![Fx::Log("no one in this room to call".into())]);
    }
    // Whoever is on another call is not rung.
    let free: Vec<String> = callees.into_iter().filter(|u| st.calls.legs.get(u).map_or(true, |l| l.phase == IDLE)).collect();
    let room_name = st.spaces[i].name.clone();
    if free.is_empty() {
        let l = leg(st, me);
        l.notice = THEY_WERE_BUSY;
        l.notice_peer = target.clone().unwrap_or(room_name);
        l.notice_space = space;
        l.notice_target = target.unwrap_or_default();
        l.notice_video = video;
        return Ok(vec![Fx::Log("everyone rung is on another call".into())]);
    }
    let key: Vec<u8> = (0..4).flat_map(|_| st.random().to_be_bytes()).collect();
    let c = Call {
        id: st.new_id("c"), space: space.clone(), caller: me.to_string(), target: target.map(|_| free[0].clone()), video,
        placed_at: now_ms(), connected_at: 0, key: b64url(&key), ringing: free.clone(),
        joined: vec![me.to_string()], declined: false,
    };
    let peer = peer_of(st, &c, me);
    let my_name = st.name_of(me);
    for u in &free {
        leg(st, u).enter(RINGING, &c, my_name.clone());
        queue(st, u, &space, vec![Fx::Ringtone]);
    }
    let l = leg(st, me);
    l.enter(DIALING, &c, peer);
    let mut fx = vec![Fx::TakeAudio(video), Fx::Route(l.route), Fx::Ringback];
    if video {
        fx.push(Fx::AskCamera);
    }
    st.calls.live.push(c);
    st.changed(&space);
    Ok(fx)
}

/// The other person's name when there is one, else the room's.
fn peer_of(st: &State, c: &Call, me: &str) -> String {
    let others: Vec<&String> = c.joined.iter().chain(c.ringing.iter()).filter(|u| *u != me).collect();
    if others.len() == 1 {
        return st.name_of(others[0]);
    }
    st.spaces.iter().find(|s| s.id == c.space).map(|s| s.name.clone()).unwrap_or_default()
}

/// Into a live call: answering it, or coming back to it. A caller still dialing joins too.
fn join(st: &mut State, me: &str, ci: usize, answered: bool) -> Vec<Fx> {
    let now = now_ms();
    {
        let c = &mut st.calls.live[ci];
        c.ringing.retain(|u| u != me);
        c.joined.push(me.to_string());
        if c.connected_at == 0 {
            c.connected_at = now;
        }
    }
    let c = st.calls.live[ci].clone();
    if !answered {
        let peer = peer_of(st, &c, me);
        leg(st, me).enter(ACTIVE, &c, peer);
    }
    for u in c.joined.iter().filter(|u| *u != me) {
        let l = leg(st, u);
        if l.phase != DIALING {
            continue;
        }
        l.phase = ACTIVE;
        let (muted, camera) = (l.muted, l.camera_on && !l.camera_denied);
        let mut fx = vec![Fx::StopRinging];
        fx.extend(join_fx(st, &c, u, muted, camera));
        queue(st, u, &c.space, fx);
    }
    let l = leg(st, me);
    l.phase = ACTIVE;
    let (route, muted, camera) = (l.route, l.muted, l.camera_on && !l.camera_denied);
    let mut fx = if answered { vec![Fx::StopRinging] } else { vec![] };
    fx.push(Fx::TakeAudio(c.video));
    fx.push(Fx::Route(route));
    if c.video {
        fx.push(Fx::AskCamera);
    }
    fx.extend(join_fx(st, &c, me, muted, camera));
    st.changed(&c.space);
    fx
}

/// Out of a call. It is over when no one is left in it, or one person is left alone after it
/// was answered or with no one still ringing; then everyone else is let go too.
fn leave(st: &mut State, me: &str, ci: usize, declined: bool) -> Vec<Fx> {
    let phase = leg(st, me).phase;
    let c = &mut st.calls.live[ci];
    c.ringing.retain(|u| u != me);
    c.joined.retain(|u| u != me);
    c.declined |= declined;
    let over = c.joined.is_empty() || (c.joined.len() == 1 && (c.connected_at > 0 || c.ringing.is_empty()));
    let c = if over { st.calls.live.remove(ci) } else { c.clone() };
    let outcome = if declined { DECLINED } else if phase == ACTIVE { ANSWERED } else { MISSED };
    record(st, me, &c, outcome);
    leg(st, me).leave();
    if over {
        for u in &c.joined {
            let was = leg(st, u).phase;
            leg(st, u).leave();
            let (fx, outcome) = if was == ACTIVE {
                (vec![Fx::Leave, Fx::ReleaseAudio], ANSWERED)
            } else {
                (vec![Fx::StopRinging, Fx::ReleaseAudio], if c.declined { DECLINED } else { MISSED })
            };
            record(st, u, &c, outcome);
            queue(st, u, &c.space, fx);
        }
        for u in &c.ringing {
            leg(st, u).leave();
            record(st, u, &c, MISSED);
            queue(st, u, &c.space, vec![Fx::StopRinging]);
        }
    }
    st.changed(&c.space);
    match phase {
        RINGING => vec![Fx::StopRinging],
        DIALING => vec![Fx::StopRinging, Fx::ReleaseAudio],
        _ => vec![Fx::Leave, Fx::ReleaseAudio],
    }
}

fn apply(st: &mut State, me: &str, input: &[u8]) -> Res<Vec<Fx>> {
    let mut r = R(input);
    let tag = r.i32();
    let ci = { let l = leg(st, me); if l.phase == IDLE { None } else { Some(l.call.clone()) } }
        .and_then(|id| live(st, &id));
    let in_call = ci.is_some();
    let l = leg(st, me);
    Ok(match tag {
        // PlaceCall(spaceId, target?, video)
        1 => {
            let space = r.str();
            let target = if r.bool() { Some(r.str()) } else { None };
            let video = r.bool();
            return place(st, me, space, target, video);
        }
        // Accept
        3 => match ci {
            Some(ci) if l.phase == RINGING => join(st, me, ci, true),
            _ => vec![Fx::Log("no call to answer".into())],
        },
        // Decline, HangUp
        4 | 5 => match (ci, l.phase == RINGING) {
            (Some(ci), ringing) => leave(st, me, ci, ringing),
            (None, _) => vec![],
        },
        // ToggleMute: a denied microphone stays off.
        6 if in_call => {
            l.muted = !l.muted || l.mic_denied;
            vec![Fx::Mic(!l.muted)]
        }
        7 if in_call => {
            l.speaker = !l.speaker;
            l.route = if l.speaker { SPEAKER } else if l.bluetooth { BLUETOOTH } else { EARPIECE };
            vec![Fx::Speaker(l.speaker)]
        }
        // ToggleCamera in a video call; in a voice call it asks for video.
        8 if in_call && l.video => {
            l.camera_on = !l.camera_on;
            vec![Fx::Camera(l.camera_on && !l.camera_denied)]
        }
        8 | 10 if in_call && !l.video => {
            l.video = true;
            l.camera_on = true;
            vec![Fx::AskCamera]
        }
        9 if in_call && l.video && l.camera_on && l.phase == ACTIVE => vec![Fx::Flip],
        // AddPerson(member): rung into the call while it holds room.
        11 if in_call && l.phase == ACTIVE => {
            let name = r.str();
            return Ok(add_person(st, me, ci.unwrap(), &name));
        }
        12 if in_call => {
            l.minimized = r.bool();
            vec![]
        }
        // RejoinCall(spaceId): back into a call that goes on in that room.
        13 if !in_call => {
            let space = r.str();
            match st.calls.live.iter().position(|c| c.space == space && c.connected_at > 0) {
                Some(ci) if st.admitted(&space, me).is_ok() && st.calls.live[ci].joined.len() < SFU_CAP => join(st, me, ci, false),
                _ => vec![Fx::Log("no call to rejoin".into())],
            }
        }
        // SetAudioRoute(route)
        14 if in_call => {
            let route = r.i32();
            if route == BLUETOOTH && !l.bluetooth {
                vec![Fx::Log("no Bluetooth audio device".into())]
            } else {
                l.route = route;
                l.speaker = route == SPEAKER;
                vec![Fx::Route(route)]
            }
        }
        // AudioDevicesChanged(bluetooth): a headset coming or going takes the call's sound along.
        15 => {
            l.bluetooth = r.bool();
            if !in_call || (l.bluetooth == (l.route == BLUETOOTH)) {
                vec![]
            } else {
                l.route = if l.bluetooth { BLUETOOTH } else if l.speaker { SPEAKER } else { EARPIECE };
                vec![Fx::Route(l.route)]
            }
        }
        // MicPermission(granted)
        24 => {
            l.mic_denied = !r.bool();
            if l.mic_denied && in_call {
                l.muted = true;
                vec![Fx::Mic(false)]
            } else {
                vec![]
            }
        }
        // CameraPermission(granted): the camera goes on once the call is up.
        25 => {
            l.camera_denied = !r.bool();
            if l.camera_denied {
                l.camera_on = false;
            }
            if in_call && l.phase == ACTIVE && l.video {
                vec![Fx::Camera(l.camera_on && !l.camera_denied)]
            } else {
                vec![]
            }
        }
        // SfuConnected, SfuReconnected: the link is back.
        38 | 43 if in_call => {
            l.reconnecting = false;
            vec![]
        }
        // SfuDisconnected(reason), SfuReconnecting: the call stays while the link is recovered.
        39 | 42 if in_call && l.phase == ACTIVE => {
            l.reconnecting = true;
            vec![Fx::Log(if tag == 39 { format!("SFU link lost: {}", r.str()) } else { "SFU reconnecting".into() })]
        }
        // AppDidEnterBackground, AppDidBecomeActive: remote video pauses in the background.
        48 | 49 if in_call && l.phase == ACTIVE && l.video => vec![Fx::PauseVideo(tag == 48)],
        // DismissNotice
        50 => {
            l.notice = NONE;
            l.notice_peer.clear();
            l.notice_space.clear();
            l.notice_target.clear();
            l.notice_video = false;
            vec![]
        }
        _ => vec![],
    })
}

fn add_person(st: &mut State, me: &str, ci: usize, name: &str) -> Vec<Fx> {
    let c = &st.calls.live[ci];
    if c.joined.len() + c.ringing.len() >= SFU_CAP {
        return vec![Fx::Log("the call is full".into())];
    }
    let space = c.space.clone();
    let who = st.spaces.iter().find(|s| s.id == space)
        .and_then(|s| s.members.iter().find(|m| m.admitted && m.user != me && st.name_of(&m.user) == name))
        .map(|m| m.user.clone())
        .filter(|u| !c.joined.contains(u) && !c.ringing.contains(u));
    let u = match who {
        Some(u) if st.calls.legs.get(&u).map_or(true, |l| l.phase == IDLE) => u,
        Some(_) => return vec![Fx::Log(format!("{name} is on another call"))],
        None => return vec![Fx::Log(format!("{name} cannot be added"))],
    };
    st.calls.live[ci].ringing.push(u.clone());
    let (c, caller) = (st.calls.live[ci].clone(), st.name_of(me));
    leg(st, &u).enter(RINGING, &c, caller);
    queue(st, &u, &space, vec![Fx::Ringtone]);
    vec![]
}

fn b64url(b: &[u8]) -> String {
    const A: &[u8] = b"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    let mut out = String::new();
    for ch in b.chunks(3) {
        let n = ch.iter().enumerate().fold(0u32, |n, (i, x)| n | (*x as u32) << (16 - 8 * i));
        for i in 0..=ch.len() {
            out.push(A[(n >> (18 - 6 * i) & 63) as usize] as char);
        }
    }
    out
}

fn put_snapshot(w: &mut W, st: &State, me: &str) {
    let idle = Leg::new();
    let l = st.calls.legs.get(me).unwrap_or(&idle);
    let c = st.calls.live.iter().find(|c| c.id == l.call && l.phase != IDLE);
    let others: Vec<(&String, bool)> = c.map(|c| {
        c.joined.iter().map(|u| (u, true)).chain(c.ringing.iter().map(|u| (u, false))).filter(|(u, _)| *u != me).collect()
    }).unwrap_or_default();
    let cam = |u: &str| st.calls.legs.get(u).map_or(false, |o| o.video && o.camera_on && !o.camera_denied);
    let peer_camera = others.iter().any(|(u, joined)| *joined && cam(u));
    w.i32(l.phase).str(if l.phase == IDLE { "" } else { &l.call }).str(if l.phase == IDLE { "" } else { &l.space })
        .str(if l.phase == IDLE { "" } else { &l.peer }).bool(l.video && l.phase != IDLE)
        .bool(l.phase == DIALING && c.map_or(false, |c| !c.ringing.is_empty()))
        .bool(l.muted).bool(l.speaker).bool(l.camera_on).bool(l.mic_denied).bool(l.camera_denied)
        .i64(c.map_or(0, |c| c.connected_at)).bool(l.minimized).bool(c.map_or(false, |c| c.target.is_none()))
        .bool(peer_camera).i32(if peer_camera { 2 } else { 1 });
    w.seq(others, |w, (u, joined)| {
        let o = st.calls.legs.get(u.as_str());
        w.str(u).str("").str(&st.name_of(u)).bool(joined).bool(!joined).i32(if cam(u) { 2 } else { 1 }).bool(false)
            .bool(o.map_or(false, |o| o.muted)).bool(o.map_or(false, |o| o.reconnecting));
    });
    w.i32(l.notice).str(&l.notice_peer).str(&l.notice_space).str(&l.notice_target).bool(l.notice_video)
        .bool(false).bool(l.phase != IDLE).u32(0);
    // Calls going on in my rooms without me.
    let ongoing = st.calls.live.iter().filter(|c| c.connected_at > 0 && !c.joined.iter().any(|u| u == me)
        && st.admitted(&c.space, me).is_ok());
    w.seq(ongoing, |w, c| {
        w.str(&c.space);
    });
    w.i32(l.route).bool(l.bluetooth).i64(0).bool(false).bool(l.reconnecting);
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_call_apply(st, me, input: Input) -> W {
        Ok(put_effects(apply(st, me, &input.0)?))
    }

    fn uniffi_tern_mobile_fn_method_ternclient_call_pump(st, me, space_id: String) -> W {
        let l = leg(st, me);
        let (due, kept) = std::mem::take(&mut l.pending).into_iter().partition(|(s, _)| *s == space_id);
        l.pending = kept;
        Ok(put_effects(due.into_iter().map(|(_, f)| f).collect::<Vec<Fx>>()))
    }

    // A room's voice rooms, which its channel list leaves out. Nothing in the app makes one
    // (voice_room_create is never called), so the rooms here hold none.
    fn uniffi_tern_mobile_fn_method_ternclient_voice_rooms(st, me, space_id: String) -> W {
        st.admitted(&space_id, me)?;
        let mut w = W::new();
        w.u32(0); // an empty sequence
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_call_snapshot(st, me) -> W {
        let mut w = W::new();
        put_snapshot(&mut w, st, me);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_calls(st, me) -> W {
        let empty = Vec::new();
        let list = st.calls.history.get(me).unwrap_or(&empty);
        let mut w = W::new();
        w.seq(list.iter().rev(), |w, k| {
            let space = st.spaces.iter().find(|s| s.id == k.space).map(|s| s.name.as_str()).unwrap_or("");
            w.str(&k.id).str(&k.call).str(&k.space).str(space).str(&k.peer).bool(k.ring_everyone).opt_str(None)
                .bool(k.outgoing).bool(k.missed).bool(k.video).i32(k.outcome).i64(k.at).i64(k.duration_secs);
        });
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_call_diagnostics(st, me) -> W {
        let mut w = W::new();
        w.seq(&st.user(me).call_notes, |w, line| {
            w.str(line);
        });
        Ok(w)
    }
}

/// A call by its id, live or in anyone's history: (space, target's name).
fn call_by_id(id: &str) -> Option<(String, Option<String>)> {
    crate::state::with(|s| {
        let live = s.calls.live.iter().find(|c| c.id == id).map(|c| (c.space.clone(), c.target.as_ref().map(|t| s.name_of(t))));
        live.or_else(|| {
            s.calls.history.values().flatten().find(|k| k.call == id)
                .map(|k| (k.space.clone(), if k.ring_everyone { None } else if k.outgoing { Some(k.peer.clone()) } else { None }))
        })
    })
}

export_fn! {
    fn uniffi_tern_mobile_fn_func_call_room_id(call_id: String) -> W {
        let mut w = W::new();
        w.opt_str(call_by_id(&call_id).map(|c| c.0).as_deref());
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_func_call_target_member(call_id: String) -> W {
        let mut w = W::new();
        w.opt_str(call_by_id(&call_id).and_then(|c| c.1).as_deref());
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_func_sfu_call_cap() -> i32 {
        Ok(SFU_CAP as i32)
    }
}
