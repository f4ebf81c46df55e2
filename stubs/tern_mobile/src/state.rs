//! The shared in-process state of the core stand-in: users (one per data directory), spaces with
//! their members, channels and messages, and the observers to tell when a space changes. One lock
//! guards it all; every exported call runs under it.

use std::collections::hash_map::RandomState;
use std::collections::{HashMap, HashSet};
use std::hash::{BuildHasher, Hasher};
use std::sync::Mutex;
use std::time::{SystemTime, UNIX_EPOCH};

use crate::Res;

pub fn with<T>(f: impl FnOnce(&mut State) -> T) -> T {
    static STATE: Mutex<Option<State>> = Mutex::new(None);
    let mut g = STATE.lock().unwrap_or_else(|e| e.into_inner());
    f(g.get_or_insert_with(State::default))
}

pub fn now_ms() -> i64 {
    SystemTime::now().duration_since(UNIX_EPOCH).map(|d| d.as_millis() as i64).unwrap_or(0)
}

#[derive(Default)]
pub struct State {
    pub users: HashMap<String, User>,
    /// data directory → user id
    pub dirs: HashMap<String, String>,
    pub spaces: Vec<Space>,
    pub observers: Vec<Observer>,
    /// Statuses' backgrounds and viewers, photos in rooms, attachments (status.rs).
    pub statuses: crate::status::Statuses,
    /// Spaces changed by the current call; their observers are told after it.
    pub changed: Vec<String>,
    pub calls: crate::calls::Calls,
    /// room → its household board
    pub boards: HashMap<String, crate::board::Board>,
    /// user → their agents
    pub agents: HashMap<String, crate::board::Agents>,
    counter: u64,
    /// (space, blocker, blocked user): the blocked user's messages leave the blocker's view there.
    pub blocks: Vec<(String, String, String)>,
    /// user → the identity cards they saved
    pub contacts: HashMap<String, Vec<crate::people::Contact>>,
    /// Messages reported to a room's moderators.
    pub reports: Vec<crate::people::Report>,
    pub mod_log: Vec<crate::people::LogLine>,
    /// Voice-note transcripts (assist.rs).
    pub assist: crate::assist::Assist,
}

pub struct Observer {
    pub client: u64,
    pub user: String,
    pub handle: u64,
    /// The callback table registered when it subscribed: the handle means something to that
    /// table's side alone (each Robolectric sandbox loads the binding anew, and registers its own).
    pub table: usize,
}

pub struct User {
    pub id: String,
    pub name: Option<String>,
    pub fingerprint: String,
    pub card: String,
    pub store_key: Option<String>,
    pub keystore: String,
    pub problem: String,
    /// The relay, once sync started.
    pub relay: Option<String>,
    /// Most recent first.
    pub emoji: Vec<String>,
    pub call_notes: Vec<String>,
}

pub struct Space {
    pub id: String,
    pub name: String,
    pub code: String,
    pub created_at: i64,
    pub members: Vec<Member>,
    pub channels: Vec<Channel>,
    pub messages: Vec<Message>,
    /// (user, last typing ping)
    pub typing: Vec<(String, i64)>,
    /// The room's shared private note.
    pub note: String,
    /// (user, last presence beat): who has the room open.
    pub present: Vec<(String, i64)>,
    /// Invite rules: when the code stops letting people in (0: never), and one join only.
    pub invite_expires: i64,
    pub invite_one_use: bool,
    /// A one-use code that let someone in.
    pub invite_spent: bool,
    /// The room's photo: an attachment id (status.rs).
    pub photo: Option<String>,
}

#[derive(Clone, Copy, PartialEq)]
pub enum Role {
    Admin = 1,
    Moderator = 2,
    Member = 3,
}

pub struct Member {
    pub user: String,
    pub role: Role,
    /// False while the join request waits for an admin.
    pub admitted: bool,
    pub declined: bool,
    /// Removed by an admin: the room stays in my list, unreadable, until I leave it.
    pub removed: bool,
    pub request: String,
    /// The name the joiner gave the room, shown until they are let in.
    pub label: String,
    pub since: i64,
    pub muted: bool,
    pub pinned: bool,
    pub marked_unread: bool,
    pub vaulted: bool,
    /// channel → seq of the last message read
    pub read: HashMap<String, u64>,
    pub hidden: HashSet<String>,
    pub starred: HashSet<String>,
    /// My nickname and status note in this room, shown to its members ("": none).
    pub nickname: String,
    pub status_note: String,
}

pub struct Channel {
    pub id: String,
    pub name: String,
    pub is_default: bool,
    /// Disappearing messages: gone this long after they were sent (0: kept).
    pub ttl_ms: i64,
}

#[derive(Clone, Copy, PartialEq)]
pub enum Kind {
    Text = 1,
    Photo = 2,
    Voice = 3,
    Video = 4,
    File = 5,
}

#[derive(Clone)]
pub struct Message {
    pub id: String,
    pub seq: u64,
    pub channel: String,
    pub author: String,
    pub body: String,
    pub kind: Kind,
    pub sent_at: i64,
    pub deleted: bool,
    pub system_notice: bool,
    pub view_once: bool,
    pub file: Option<String>,
    pub attachment: Option<String>,
    pub pinned: bool,
    pub reply_to: Option<String>,
    pub thread_of: Option<String>,
    /// (user, emoji)
    pub reactions: Vec<(String, String)>,
}

impl State {
    pub fn next(&mut self) -> u64 {
        self.counter += 1;
        self.counter
    }

    pub fn random(&mut self) -> u64 {
        let n = self.next();
        let mut h = RandomState::new().build_hasher();
        h.write_u64(n);
        h.write_i64(now_ms());
        h.finish()
    }

    pub fn new_id(&mut self, prefix: &str) -> String {
        format!("{prefix}{:016x}", self.random())
    }

    /// The user of a data directory, made on first open.
    pub fn open(&mut self, dir: &str, key: Option<String>, keystore: String, problem: String) -> Res<String> {
        if dir.trim().is_empty() {
            return Err("a data directory is required".into());
        }
        // A store names its user in the file `user`, so a copy of it (the move to another app)
        // opens as the same user.
        let user_file = std::path::Path::new(dir).join("user");
        let named = std::fs::read_to_string(&user_file).ok().map(|s| s.trim().to_string())
            .filter(|id| self.users.contains_key(id));
        let id = match named.or_else(|| self.dirs.get(dir).cloned()) {
            Some(id) => {
                self.dirs.insert(dir.to_string(), id.clone());
                id
            }
            None => {
                let id = self.new_id("u");
                let r = self.random();
                let fingerprint = (0..4).map(|i| format!("{:04x}", (r >> (i * 16)) & 0xffff)).collect::<Vec<_>>().join("-");
                self.users.insert(id.clone(), User {
                    id: id.clone(), name: None, fingerprint, card: String::new(), store_key: None,
                    keystore: String::new(), problem: String::new(), relay: None, emoji: Vec::new(),
                    call_notes: Vec::new(),
                });
                self.dirs.insert(dir.to_string(), id.clone());
                let _ = std::fs::create_dir_all(dir).and_then(|_| std::fs::write(&user_file, &id));
                id
            }
        };
        let u = self.users.get_mut(&id).unwrap();
        u.store_key = key;
        u.keystore = keystore;
        u.problem = problem;
        Ok(id)
    }

    pub fn user(&self, id: &str) -> &User {
        &self.users[id]
    }

    pub fn user_mut(&mut self, id: &str) -> &mut User {
        self.users.get_mut(id).unwrap()
    }

    pub fn name_of(&self, id: &str) -> String {
        self.users.get(id).and_then(|u| u.name.clone()).unwrap_or_default()
    }

    /// My display name; set up first.
    pub fn my_name(&self, me: &str) -> Res<String> {
        self.user(me).name.clone().ok_or_else(|| "set up this device first".to_string())
    }

    pub fn space_index(&self, id: &str) -> Res<usize> {
        self.spaces.iter().position(|s| s.id == id).ok_or_else(|| format!("unknown room {id}"))
    }

    /// A space I am in (let in or waiting), with its index.
    pub fn joined(&self, id: &str, me: &str) -> Res<usize> {
        let i = self.space_index(id)?;
        match self.spaces[i].member(me) {
            Some(_) => Ok(i),
            None => Err("you are not in this room".into()),
        }
    }

    /// A space I was let into, with its index: only then can I read and post.
    pub fn admitted(&self, id: &str, me: &str) -> Res<usize> {
        let i = self.joined(id, me)?;
        if self.spaces[i].member(me).unwrap().removed {
            return Err("you were removed from this room".into());
        }
        if !self.spaces[i].member(me).unwrap().admitted {
            return Err("waiting for the room's creator to let you in".into());
        }
        Ok(i)
    }

    pub fn changed(&mut self, space: &str) {
        if !self.changed.iter().any(|s| s == space) {
            self.changed.push(space.to_string());
        }
    }

    /// (callback table, observer handle, space) for each observer whose user is in a changed space.
    pub fn take_changes(&mut self) -> Vec<(usize, u64, String)> {
        let mut out = Vec::new();
        for id in std::mem::take(&mut self.changed) {
            let sp = match self.spaces.iter().find(|s| s.id == id) {
                Some(sp) => sp,
                None => continue,
            };
            for o in &self.observers {
                if sp.member(&o.user).is_some() {
                    out.push((o.table, o.handle, id.clone()));
                }
            }
        }
        out
    }

    pub fn drop_observers(&mut self, client: u64) -> Vec<(usize, u64)> {
        let (gone, kept) = std::mem::take(&mut self.observers).into_iter().partition(|o| o.client == client);
        self.observers = kept;
        gone.into_iter().map(|o: Observer| (o.table, o.handle)).collect()
    }
}

impl Space {
    pub fn member(&self, user: &str) -> Option<&Member> {
        self.members.iter().find(|m| m.user == user)
    }

    pub fn member_mut(&mut self, user: &str) -> Option<&mut Member> {
        self.members.iter_mut().find(|m| m.user == user)
    }

    pub fn message(&self, id: &str) -> Res<&Message> {
        self.messages.iter().find(|m| m.id == id).ok_or_else(|| format!("unknown message {id}"))
    }

    pub fn message_mut(&mut self, id: &str) -> Res<&mut Message> {
        self.messages.iter_mut().find(|m| m.id == id).ok_or_else(|| format!("unknown message {id}"))
    }

    pub fn channel(&self, id: &str) -> Res<&Channel> {
        self.channels.iter().find(|c| c.id == id).ok_or_else(|| format!("unknown channel {id}"))
    }

    pub fn default_channel(&self) -> &str {
        self.channels.iter().find(|c| c.is_default).map(|c| c.id.as_str()).unwrap_or("general")
    }

    /// Messages of a channel as `me` sees them (hidden and disappeared ones left out), oldest first.
    pub fn visible<'a>(&'a self, me: &'a str, channel: &'a str) -> impl Iterator<Item = &'a Message> + 'a {
        let hidden = self.member(me).map(|m| &m.hidden);
        let ttl = self.channels.iter().find(|c| c.id == channel).map_or(0, |c| c.ttl_ms);
        let now = now_ms();
        self.messages.iter().filter(move |m| {
            m.channel == channel && !hidden.map_or(false, |h| h.contains(&m.id)) && (ttl == 0 || m.sent_at + ttl > now)
        })
    }

    /// Messages of a channel from others that `me` has not read yet.
    pub fn unread(&self, me: &str, channel: &str) -> u32 {
        let mark = self.member(me).and_then(|m| m.read.get(channel).copied()).unwrap_or(0);
        self.visible(me, channel).filter(|m| m.seq > mark && m.author != me && !m.deleted).count() as u32
    }

    pub fn latest_at(&self, me: &str, channel: Option<&str>) -> i64 {
        let since = self.member(me).map(|m| m.since).unwrap_or(self.created_at);
        self.channels.iter().filter(|c| channel.map_or(true, |id| c.id == id))
            .filter_map(|c| self.visible(me, &c.id).filter(|m| !m.deleted).map(|m| m.sent_at).max())
            .max().unwrap_or(since)
    }
}
