//! Stand-in for the app's native core library, libtern_mobile.so: its store, end-to-end
//! encryption and relay protocol. The Kotlin binding (src/main/java/uniffi/tern_mobile) loads it
//! with JNA; the system property uniffi.component.tern_mobile.libraryOverride names the built file.
//!
//! A plain stand-in: no encryption and no network. State is kept in memory for the process and
//! shared by every client in it, so it also stands in for the relay: what one client posts,
//! another client in the same process sees. A client's identity is tied to its data directory.
//!
//! This file is the FFI plumbing: buffers, call status, the wire format, client handles and the
//! SpaceObserver callbacks. state.rs holds the shared state; each area has its own module, whose
//! functions are exported with `export!` (methods of TernClient) or `export_fn!` (top-level).

use std::ffi::c_void;
use std::panic::{catch_unwind, AssertUnwindSafe};
use std::ptr::null_mut;
use std::sync::atomic::{AtomicPtr, Ordering};
use std::sync::Arc;

use state::State;

pub type Res<T> = Result<T, String>;

// ── Buffers and call status ────────────────────────────────────────────────────────────────────

/// A byte buffer owned by this library, handed across by value.
#[repr(C)]
pub struct RustBuffer {
    capacity: u64,
    len: u64,
    data: *mut u8,
}

impl RustBuffer {
    fn empty() -> Self {
        RustBuffer { capacity: 0, len: 0, data: null_mut() }
    }

    pub fn from_vec(mut v: Vec<u8>) -> Self {
        // data is never null, even for an empty buffer.
        if v.capacity() == 0 {
            v.reserve(1);
        }
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as u64, len: v.len() as u64, data: v.as_mut_ptr() }
    }

    pub fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }
}

#[repr(C)]
pub struct ForeignBytes {
    len: i32,
    data: *const u8,
}

/// The out-parameter of every call: 0 ok, 1 a TernException in error_buf, 2 an internal error.
#[repr(C)]
pub struct Status {
    code: i8,
    error_buf: RustBuffer,
}

#[no_mangle]
pub extern "C" fn ffi_tern_mobile_rustbuffer_alloc(size: u64, _st: &mut Status) -> RustBuffer {
    RustBuffer::from_vec(vec![0; size as usize])
}

#[no_mangle]
pub extern "C" fn ffi_tern_mobile_rustbuffer_from_bytes(b: ForeignBytes, _st: &mut Status) -> RustBuffer {
    let bytes = if b.data.is_null() { &[][..] } else { unsafe { std::slice::from_raw_parts(b.data, b.len as usize) } };
    RustBuffer::from_vec(bytes.to_vec())
}

#[no_mangle]
pub extern "C" fn ffi_tern_mobile_rustbuffer_free(buf: RustBuffer, _st: &mut Status) {
    drop(buf.into_vec());
}

#[no_mangle]
pub extern "C" fn ffi_tern_mobile_rustbuffer_reserve(buf: RustBuffer, additional: u64, _st: &mut Status) -> RustBuffer {
    let mut v = buf.into_vec();
    v.reserve(additional as usize);
    RustBuffer::from_vec(v)
}

#[no_mangle]
pub extern "C" fn ffi_tern_mobile_uniffi_contract_version() -> u32 {
    26
}

// ── Wire format (big-endian) ───────────────────────────────────────────────────────────────────

/// Writes a composite value: strings as i32 length + UTF-8, Optional as a 0/1 byte then the
/// value, Sequence as an i32 count then the items, enums as their 1-based i32 ordinal.
#[derive(Default)]
pub struct W(pub Vec<u8>);

impl W {
    pub fn new() -> Self {
        W(Vec::new())
    }
    pub fn i32(&mut self, v: i32) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn u32(&mut self, v: u32) -> &mut Self {
        self.i32(v as i32)
    }
    pub fn i64(&mut self, v: i64) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn f64(&mut self, v: f64) -> &mut Self {
        self.0.extend_from_slice(&v.to_be_bytes());
        self
    }
    pub fn bool(&mut self, v: bool) -> &mut Self {
        self.0.push(v as u8);
        self
    }
    pub fn str(&mut self, v: &str) -> &mut Self {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v.as_bytes());
        self
    }
    pub fn bytes(&mut self, v: &[u8]) -> &mut Self {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v);
        self
    }
    pub fn opt<T>(&mut self, v: Option<T>, f: impl FnOnce(&mut W, T)) -> &mut Self {
        self.bool(v.is_some());
        if let Some(v) = v {
            f(self, v);
        }
        self
    }
    pub fn opt_str(&mut self, v: Option<&str>) -> &mut Self {
        self.opt(v, |w, s| {
            w.str(s);
        })
    }
    pub fn seq<T>(&mut self, items: impl IntoIterator<Item = T>, mut f: impl FnMut(&mut W, T)) -> &mut Self {
        let at = self.0.len();
        self.i32(0);
        let mut n = 0i32;
        for it in items {
            f(self, it);
            n += 1;
        }
        self.0[at..at + 4].copy_from_slice(&n.to_be_bytes());
        self
    }
}

/// Reads a composite argument in the same format.
pub struct R<'a>(pub &'a [u8]);

impl<'a> R<'a> {
    fn take(&mut self, n: usize) -> &'a [u8] {
        let (a, b) = self.0.split_at(n.min(self.0.len()));
        self.0 = b;
        a
    }
    pub fn i32(&mut self) -> i32 {
        let mut a = [0u8; 4];
        a.copy_from_slice(self.take(4));
        i32::from_be_bytes(a)
    }
    pub fn bool(&mut self) -> bool {
        self.take(1)[0] != 0
    }
    pub fn bytes(&mut self) -> Vec<u8> {
        let n = self.i32() as usize;
        self.take(n).to_vec()
    }
    pub fn str(&mut self) -> String {
        String::from_utf8_lossy(&self.bytes()).into_owned()
    }
}

/// How an argument crosses: a top-level String is raw UTF-8 (the whole buffer); ByteArray,
/// Optional and Sequence are written in the wire format; Boolean is an i8, UInt an i32.
pub trait Lift {
    type Ffi;
    fn lift(v: Self::Ffi) -> Self;
}

impl Lift for String {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        String::from_utf8_lossy(&v.into_vec()).into_owned()
    }
}

impl Lift for Vec<u8> {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        R(&v.into_vec()).bytes()
    }
}

impl Lift for Option<String> {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        let v = v.into_vec();
        let mut r = R(&v);
        if r.bool() { Some(r.str()) } else { None }
    }
}

impl Lift for Vec<String> {
    type Ffi = RustBuffer;
    fn lift(v: RustBuffer) -> Self {
        let v = v.into_vec();
        let mut r = R(&v);
        (0..r.i32()).map(|_| r.str()).collect()
    }
}

macro_rules! lift_plain {
    ($($t:ty => $f:ty, |$v:ident| $e:expr;)*) => {$(
        impl Lift for $t {
            type Ffi = $f;
            fn lift($v: $f) -> Self { $e }
        }
    )*};
}
lift_plain! {
    bool => i8, |v| v != 0;
    u32 => i32, |v| v as u32;
    i32 => i32, |v| v;
    i64 => i64, |v| v;
}

/// How a result crosses: a String is raw UTF-8, a W its written bytes, Boolean an i8, UInt an i32.
pub trait Lower {
    type Ffi;
    fn lower(self) -> Self::Ffi;
    fn zero() -> Self::Ffi;
}

macro_rules! lower_plain {
    ($($t:ty => $f:ty, |$v:ident| $e:expr, $zero:expr;)*) => {$(
        impl Lower for $t {
            type Ffi = $f;
            fn lower(self) -> $f { let $v = self; $e }
            fn zero() -> $f { $zero }
        }
    )*};
}
lower_plain! {
    () => (), |_v| (), ();
    bool => i8, |v| v as i8, 0;
    u32 => i32, |v| v as i32, 0;
    i32 => i32, |v| v, 0;
    String => RustBuffer, |v| RustBuffer::from_vec(v.into_bytes()), RustBuffer::empty();
    W => RustBuffer, |v| RustBuffer::from_vec(v.0), RustBuffer::empty();
    Arc<Client> => *const Client, |v| Arc::into_raw(v), std::ptr::null();
}

/// Runs one call: Err(message) becomes TernException.Failed(message), a panic an
/// InternalException. Afterwards the observers of every space that changed are told.
pub fn guard<T: Lower>(st: &mut Status, f: impl FnOnce() -> Res<T>) -> T::Ffi {
    let out = match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(v)) => v.lower(),
        Ok(Err(msg)) => {
            st.code = 1;
            let mut w = W::new();
            w.i32(1).str(&msg);
            st.error_buf = RustBuffer::from_vec(w.0);
            T::zero()
        }
        Err(p) => {
            let msg = p.downcast_ref::<String>().cloned()
                .or_else(|| p.downcast_ref::<&str>().map(|s| s.to_string()))
                .unwrap_or_else(|| "panic in the core stand-in".into());
            st.code = 2;
            st.error_buf = RustBuffer::from_vec(msg.into_bytes());
            T::zero()
        }
    };
    notify_changes();
    out
}

/// A method call: `me` is the client's user. The reference the binding cloned for this call is
/// released at the end.
pub fn call<T: Lower>(ptr: *const Client, st: &mut Status, f: impl FnOnce(&mut State, &str) -> Res<T>) -> T::Ffi {
    let client = unsafe { Arc::from_raw(ptr) };
    let out = guard(st, || state::with(|s| f(s, &client.user)));
    drop(client);
    out
}

/// `fn symbol(st, me, arg: Type, ...) -> Result { body }`: a TernClient method.
macro_rules! export {
    ($(fn $sym:ident($st:ident, $me:ident $(, $a:ident: $t:ty)*) -> $r:ty $body:block)*) => {$(
        #[no_mangle]
        pub extern "C" fn $sym(ptr: *const crate::Client, $($a: <$t as crate::Lift>::Ffi,)* status: &mut crate::Status) -> <$r as crate::Lower>::Ffi {
            $(let $a = <$t as crate::Lift>::lift($a);)*
            crate::call(ptr, status, move |$st: &mut crate::state::State, $me: &str| -> crate::Res<$r> { $body })
        }
    )*};
}

/// `fn symbol(arg: Type, ...) -> Result { body }`: a top-level function (no client).
macro_rules! export_fn {
    ($(fn $sym:ident($($a:ident: $t:ty),*) -> $r:ty $body:block)*) => {$(
        #[no_mangle]
        pub extern "C" fn $sym($($a: <$t as crate::Lift>::Ffi,)* status: &mut crate::Status) -> <$r as crate::Lower>::Ffi {
            $(let $a = <$t as crate::Lift>::lift($a);)*
            crate::guard(status, move || -> crate::Res<$r> { $body })
        }
    )*};
}

mod state;
mod setup;
mod rooms;
mod chat;
mod threads;
mod calls;
mod status;
mod board;
mod you;
mod assist;
mod media;
mod people;

// ── Client handles ─────────────────────────────────────────────────────────────────────────────

/// One TernClient: the user of its data directory. Freed when its last reference goes.
pub struct Client {
    id: u64,
    user: String,
}

impl Drop for Client {
    fn drop(&mut self) {
        for (table, h) in state::with(|s| s.drop_observers(self.id)) {
            if let Some(vt) = vtable(table) {
                (vt.free)(h);
            }
        }
    }
}

fn open(st: &mut Status, dir: String, key: Option<String>, keystore: String, problem: String) -> *const Client {
    guard(st, || {
        state::with(|s| {
            let user = s.open(&dir, key, keystore, problem)?;
            Ok(Arc::new(Client { id: s.next(), user }))
        })
    })
}

#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_constructor_ternclient_new(dir: RustBuffer, st: &mut Status) -> *const Client {
    open(st, String::lift(dir), None, String::new(), String::new())
}

#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_constructor_ternclient_open_sealed(
    dir: RustBuffer, key: RustBuffer, keystore: RustBuffer, problem: RustBuffer, st: &mut Status,
) -> *const Client {
    open(st, String::lift(dir), Option::<String>::lift(key), String::lift(keystore), String::lift(problem))
}

#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_clone_ternclient(ptr: *const Client, _st: &mut Status) -> *const Client {
    unsafe { Arc::increment_strong_count(ptr) };
    ptr
}

#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_free_ternclient(ptr: *const Client, _st: &mut Status) {
    drop(unsafe { Arc::from_raw(ptr) });
}

// ── SpaceObserver ──────────────────────────────────────────────────────────────────────────────

#[repr(C)]
pub struct VTable {
    on_space_changed: extern "C" fn(u64, RustBuffer, *mut c_void, *mut Status),
    free: extern "C" fn(u64),
}

static VTABLE: AtomicPtr<VTable> = AtomicPtr::new(null_mut());

fn vtable(table: usize) -> Option<&'static VTable> {
    unsafe { (table as *const VTable).as_ref() }
}

/// The binding keeps the table alive; only its address is kept here.
#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_init_callback_vtable_spaceobserver(vt: *const VTable) {
    VTABLE.store(vt as *mut VTable, Ordering::SeqCst);
}

#[no_mangle]
pub extern "C" fn uniffi_tern_mobile_fn_method_ternclient_subscribe(ptr: *const Client, observer: i64, status: &mut Status) {
    let client = unsafe { (*ptr).id };
    call(ptr, status, move |s, me| {
        let table = VTABLE.load(Ordering::SeqCst) as usize;
        s.observers.push(state::Observer { client, user: me.to_string(), handle: observer as u64, table });
        Ok(())
    })
}

/// Tells each observer whose user can see a changed space; outside the state lock, so an
/// observer may call back in.
fn notify_changes() {
    for (table, handle, space) in state::with(|s| s.take_changes()) {
        let Some(vt) = vtable(table) else { continue };
        let mut ret = 0u8;
        let mut st = Status { code: 0, error_buf: RustBuffer::empty() };
        (vt.on_space_changed)(handle, RustBuffer::from_vec(space.into_bytes()), &mut ret as *mut u8 as *mut c_void, &mut st);
        if st.code != 0 {
            drop(st.error_buf.into_vec());
        }
    }
}
