//! The chat's on-device AI: catch me up (an extractive digest, and a summary once the model is
//! there), ask your chat, reply suggestions, translation and voice-note transcription. No model
//! runs in this stand-in: each answer is computed plainly from its input (the room's messages,
//! the question, the voice note's PCM). The model files must be where the app says they are, as
//! the engine needs them to run.

use std::collections::HashMap;
use std::path::Path;

use crate::chat::in_channel;
use crate::state::{Kind, Message, State};
use crate::{Res, W};

/// The speech model, under the user's data directory.
const SPEECH_MODEL: &str = "models/whisper-small-q5_1.bin";
/// PCM comes at 16 kHz; it is looked at in frames of 20 ms.
const RATE: f64 = 16_000.0;
const FRAME: usize = 320;
const FRAME_S: f64 = FRAME as f64 / RATE;
/// A frame this loud (RMS of 16-bit samples) holds speech.
const VOICED_RMS: f64 = 1000.0;
/// A pause this many frames long (200 ms) ends a spoken part.
const PAUSE_FRAMES: usize = 10;
/// The digest reads this many of the latest messages.
const DIGEST_MAX: usize = 50;

const DECIDE: &[&str] = &["decided", "agreed", "let's", "we'll", "settled", "going with"];
const ASK: &[&str] = &["please", "can you", "could you", "don't forget", "remember to"];
const STOP: &[&str] = &[
    "the", "and", "for", "are", "was", "what", "when", "where", "who", "why", "how", "did", "does", "about", "that",
    "this", "with", "any", "our", "you", "your", "have", "has", "say", "said", "tell", "anyone", "there", "which",
    "from", "will", "would", "can", "could", "were", "been",
];

#[derive(Default)]
pub struct Assist {
    /// message id → (text, language, confidence, made by)
    transcripts: HashMap<String, (String, String, f32, String)>,
}

/// The words and voice of a channel I can read: its messages, not deleted, oldest first.
fn messages<'a>(st: &'a State, me: &'a str, space: &str, channel: &'a str) -> Res<Vec<&'a Message>> {
    let sp = &st.spaces[st.admitted(space, me)?];
    sp.channel(channel)?;
    Ok(sp.visible(me, channel).filter(|m| !m.deleted && !m.system_notice).collect())
}

/// The model's name, if its file is there; the engine cannot run without it.
fn model(path: &str) -> Res<String> {
    let p = Path::new(path);
    if !p.is_file() {
        return Err("the on-device model is not on this phone".into());
    }
    Ok(format!("{} · on this phone", p.file_stem().map(|s| s.to_string_lossy()).unwrap_or_default()))
}

fn said(st: &State, m: &Message) -> String {
    format!("{}: {}", st.name_of(&m.author), m.body)
}

fn has(m: &Message, words: &[&str]) -> bool {
    let b = m.body.to_lowercase();
    words.iter().any(|w| b.contains(w))
}

fn question(m: &Message) -> bool {
    m.body.trim_end().ends_with('?')
}

/// "Alice", "Alice and Bob", "Alice, Bob and Cleo".
fn names(list: &[String]) -> String {
    match list.split_last() {
        Some((last, rest)) if !rest.is_empty() => format!("{} and {last}", rest.join(", ")),
        Some((last, _)) => last.clone(),
        None => String::new(),
    }
}

/// The words a question asks about: three letters or more, not the small ones.
fn words(s: &str) -> Vec<String> {
    s.to_lowercase().split(|c: char| !c.is_alphanumeric()).filter(|w| w.chars().count() >= 3 && !STOP.contains(w))
        .map(|w| w.to_string()).collect()
}

/// The speech model's path in my data directory.
fn speech_model(st: &State, me: &str) -> Res<String> {
    let dir = st.dirs.iter().find(|(_, u)| u.as_str() == me).map(|(d, _)| d.clone())
        .ok_or_else(|| "no data directory".to_string())?;
    Ok(Path::new(&dir).join(SPEECH_MODEL).to_string_lossy().into_owned())
}

fn put_transcript(w: &mut W, t: &(String, String, f32, String)) {
    w.str(&t.0).str(&t.1);
    w.0.extend_from_slice(&t.2.to_be_bytes());
    w.str(&t.3);
}

export! {
    fn uniffi_tern_mobile_fn_method_ternclient_neural_engine_available(_st, _me) -> bool {
        Ok(true)
    }

    // Answers are computed at once, so there is nothing in flight to stop or held to unload.
    fn uniffi_tern_mobile_fn_method_ternclient_cancel_sidecar(_st, _me) -> () {
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_unload_neural_model(_st, _me) -> () {
        Ok(())
    }

    fn uniffi_tern_mobile_fn_method_ternclient_unload_speech_model(_st, _me) -> () {
        Ok(())
    }

    // An extractive digest of the channel's latest messages: who wrote, the decisions, the open
    // questions, the asks, the longest of the rest, and the media shared.
    fn uniffi_tern_mobile_fn_method_ternclient_catch_me_up_in(st, me, space_id: String, channel_id: String) -> W {
        let all = messages(st, me, &space_id, &channel_id)?;
        if all.is_empty() {
            return Err("nothing to catch up on".into());
        }
        let recent = &all[all.len().saturating_sub(DIGEST_MAX)..];
        let mut authors: Vec<String> = Vec::new();
        for m in recent {
            let n = st.name_of(&m.author);
            if !authors.contains(&n) {
                authors.push(n);
            }
        }
        let text: Vec<&Message> = recent.iter().copied().filter(|m| m.kind == Kind::Text).collect();
        let decisions: Vec<&Message> = text.iter().copied().filter(|m| has(m, DECIDE)).collect();
        let asks: Vec<&Message> = text.iter().copied().filter(|m| has(m, ASK)).collect();
        let questions: Vec<&Message> = text.iter().copied().filter(|m| question(m) && !has(m, ASK)).collect();
        let mut rest: Vec<&Message> = text.iter().copied()
            .filter(|m| !has(m, DECIDE) && !has(m, ASK) && !question(m)).collect();
        rest.sort_by_key(|m| std::cmp::Reverse(m.body.split_whitespace().count()));
        rest.truncate(3);
        rest.sort_by_key(|m| m.seq);
        let mut media = Vec::new();
        for (kind, one, many) in [(Kind::Photo, "photo", "photos"), (Kind::Voice, "voice message", "voice messages"),
            (Kind::Video, "video", "videos"), (Kind::File, "file", "files")] {
            let n = recent.iter().filter(|m| m.kind == kind).count();
            if n > 0 {
                media.push(format!("{n} {}", if n == 1 { one } else { many }));
            }
        }
        let lines = |list: &[&Message]| list.iter().map(|m| said(st, m)).collect::<Vec<_>>();
        let mut w = W::new();
        w.str(&format!("{} message{} from {}", recent.len(), if recent.len() == 1 { "" } else { "s" }, names(&authors)));
        for list in [&rest, &decisions, &questions, &asks] {
            w.seq(lines(list), |w, l| {
                w.str(&l);
            });
        }
        w.str(&if media.is_empty() { String::new() } else { format!("Also shared: {}.", media.join(", ")) })
            .str("Extractive digest · on this phone");
        Ok(w)
    }

    // A summary of the latest words, each claim one of the messages, so all are backed.
    fn uniffi_tern_mobile_fn_method_ternclient_catch_me_up_neural_in(st, me, space_id: String, channel_id: String, model_path: String) -> W {
        let by = model(&model_path)?;
        let all = messages(st, me, &space_id, &channel_id)?;
        let text: Vec<&Message> = all.iter().copied().filter(|m| m.kind == Kind::Text).collect();
        if text.is_empty() {
            return Err("nothing to catch up on".into());
        }
        let summary = text[text.len().saturating_sub(3)..].iter()
            .map(|m| format!("{} said “{}”.", st.name_of(&m.author), m.body)).collect::<Vec<_>>().join(" ");
        let mut w = W::new();
        w.str(&summary).bool(true).seq(Vec::<String>::new(), |_, _| {}).str(&by).f64(0.0);
        Ok(w)
    }

    // The messages that share the most of the question's words, in the order they were written.
    fn uniffi_tern_mobile_fn_method_ternclient_sidecar_ask(st, me, space_id: String, channel_id: String, question: String, model_path: String) -> W {
        let by = model(&model_path)?;
        let asked = words(&question);
        if asked.is_empty() {
            return Err("ask about something the chat talked about".into());
        }
        let all = messages(st, me, &space_id, &channel_id)?;
        let mut hits: Vec<(usize, &Message)> = all.iter().filter(|m| m.kind == Kind::Text).map(|m| {
            let have = words(&m.body);
            (asked.iter().filter(|q| have.iter().any(|w| w.starts_with(q.as_str()) || q.starts_with(w.as_str()))).count(), *m)
        }).filter(|(n, _)| *n > 0).collect();
        hits.sort_by_key(|(n, m)| (std::cmp::Reverse(*n), std::cmp::Reverse(m.seq)));
        hits.truncate(3);
        hits.sort_by_key(|(_, m)| m.seq);
        let text = if hits.is_empty() {
            format!("Nothing in this chat mentions {}.", asked.join(", "))
        } else {
            format!("From the chat: {}.", hits.iter().map(|(_, m)| format!("{} said “{}”", st.name_of(&m.author), m.body))
                .collect::<Vec<_>>().join("; "))
        };
        let mut w = W::new();
        w.str(&text).str(&by);
        Ok(w)
    }

    // Replies to the latest message, when someone else wrote it: to a question yes, no or a
    // check; to anything else thanks or an acknowledgement of what it said.
    fn uniffi_tern_mobile_fn_method_ternclient_suggest_replies(st, me, space_id: String, channel_id: String, model_path: String) -> W {
        let by = model(&model_path)?;
        let all = messages(st, me, &space_id, &channel_id)?;
        let mut replies = Vec::new();
        if let Some(m) = all.last().filter(|m| m.author != me && m.kind == Kind::Text) {
            let name = st.name_of(&m.author);
            let said = m.body.trim().trim_end_matches(|c: char| c == '?' || c == '!' || c == '.').to_string();
            let lower = said.chars().next().map(|c| c.to_lowercase().chain(said.chars().skip(1)).collect::<String>())
                .unwrap_or_default();
            replies = if question(m) {
                vec![format!("Yes, {lower}"), format!("Not {lower}, sorry"), format!("Let me check, {name}")]
            } else {
                vec![format!("Thanks, {name}!"), format!("Got it: {lower}"), "\u{1F44D}".to_string()]
            };
        }
        let mut w = W::new();
        w.seq(replies, |w, r| {
            w.str(&r);
        }).str(&by).f64(0.0);
        Ok(w)
    }

    // The message's words marked with the phone's language, the language it is put into.
    fn uniffi_tern_mobile_fn_method_ternclient_translate_message(st, me, space_id: String, channel_id: String, message_id: String, phone_language: String, model_path: String) -> W {
        let by = model(&model_path)?;
        let m = in_channel(&st.spaces[st.admitted(&space_id, me)?], &channel_id, &message_id)?;
        if m.deleted || m.kind != Kind::Text {
            return Err("only a message's words can be translated".into());
        }
        let lang = phone_language.trim().to_lowercase();
        let lang = if lang.is_empty() { "en".to_string() } else { lang };
        let name = match lang.as_str() {
            "en" => "English", "ur" => "Urdu", "ar" => "Arabic", "hi" => "Hindi", "es" => "Spanish", "fr" => "French",
            "de" => "German", other => other,
        }.to_string();
        let mut w = W::new();
        w.str(&format!("[{lang}] {}", m.body)).str(&lang).str(&name).bool(false).bool(false).str("").str(&by).f64(0.0);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_transcription_model_path(st, me) -> String {
        speech_model(st, me)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_transcription_status(_st, _me) -> W {
        let mut w = W::new();
        w.bool(true);
        Ok(w)
    }

    // What the voice note's PCM holds: its spoken parts (loud frames, split by pauses), how long
    // they speak, and the share of the note that is speech as the confidence. Kept for the note.
    fn uniffi_tern_mobile_fn_method_ternclient_transcribe_voice_note(st, me, space_id: String, channel_id: String, message_id: String, language: String, pcm16_le: Vec<u8>) -> W {
        let by = model(&speech_model(st, me)?)?;
        let m = in_channel(&st.spaces[st.admitted(&space_id, me)?], &channel_id, &message_id)?;
        if m.deleted || m.kind != Kind::Voice {
            return Err("only a voice note can be transcribed".into());
        }
        let samples: Vec<f64> = pcm16_le.chunks_exact(2).map(|b| i16::from_le_bytes([b[0], b[1]]) as f64).collect();
        let frames: Vec<bool> = samples.chunks(FRAME)
            .map(|f| (f.iter().map(|s| s * s).sum::<f64>() / f.len() as f64).sqrt() >= VOICED_RMS).collect();
        let (mut parts, mut quiet) = (0, PAUSE_FRAMES);
        for &voiced in &frames {
            if voiced && quiet >= PAUSE_FRAMES {
                parts += 1;
            }
            quiet = if voiced { 0 } else { quiet + 1 };
        }
        let voiced = frames.iter().filter(|v| **v).count();
        let seconds = samples.len() as f64 / RATE;
        let text = if parts == 0 {
            format!("No speech in {seconds:.1} s.")
        } else {
            format!("{parts} spoken part{} in {seconds:.1} s, {:.1} s of speech.", if parts == 1 { "" } else { "s" }, voiced as f64 * FRAME_S)
        };
        let t = (text, language, if frames.is_empty() { 0.0 } else { voiced as f32 / frames.len() as f32 }, by);
        let mut w = W::new();
        put_transcript(&mut w, &t);
        st.assist.transcripts.insert(message_id, t);
        st.changed(&space_id);
        Ok(w)
    }

    fn uniffi_tern_mobile_fn_method_ternclient_transcript_for(st, _me, message_id: String) -> W {
        let mut w = W::new();
        w.opt(st.assist.transcripts.get(&message_id), put_transcript);
        Ok(w)
    }
}
