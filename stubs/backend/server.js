// Stand-in for the company backend the app talks to, for development and tests only (not the real server).
// Node.js standard library only. It serves the 43 method+path pairs of the backend contract (the app's
// data/*Api.kt) from in-memory state loaded at start from seed.json beside this file (or env SEED=<path>);
// writes change what later reads return, nothing is persisted.
//   node stubs/backend/server.js [PORT]     (or env PORT; default 8787; 0 = any free port)
// Listens on 127.0.0.1 and prints exactly one line, `listening on http://127.0.0.1:PORT`, once ready.
// Seed dates are offsets from today: "@N" = today+N (yyyy-MM-dd), "@N HH:MM" = that day at HH:MM Korean time
// as UTC ISO, "@N HH:MMK" = the same written with +09:00. Logins: see users in seed.json (password pass1234).
'use strict';
const http = require('http'), fs = require('fs'), path = require('path'), crypto = require('crypto');

const PORT = Number(process.argv[2] || process.env.PORT || 8787);
const SEED = process.env.SEED || path.join(__dirname, 'seed.json');

// ── dates ──
const pad = n => String(n).padStart(2, '0');
const ymd = d => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const dayPlus = n => { const d = new Date(); d.setHours(12, 0, 0, 0); d.setDate(d.getDate() + n); return d; };
const today = () => ymd(dayPlus(0));
const nowIso = () => new Date().toISOString();
const nowKst = () => new Date(Date.now() + 9 * 3600e3).toISOString().slice(0, 19) + '+09:00';
const kstDate = iso => { const t = Date.parse(iso); return isNaN(t) ? '' : new Date(t + 9 * 3600e3).toISOString().slice(0, 10); };
const daysBetween = (a, b) => Math.round((Date.parse(b.slice(0, 10)) - Date.parse(a.slice(0, 10))) / 864e5);
const isYmd = s => typeof s === 'string' && /^\d{4}-\d\d-\d\d/.test(s) && !isNaN(Date.parse(s.slice(0, 10)));

function resolve(v) { // turns the seed's "@N…" strings into dates
  if (Array.isArray(v)) return v.map(resolve);
  if (v && typeof v === 'object') return Object.fromEntries(Object.entries(v).map(([k, x]) => [k, resolve(x)]));
  const m = typeof v === 'string' && /^@(-?\d+)(?: (\d\d):(\d\d)(K?))?$/.exec(v);
  if (!m) return v;
  const d = dayPlus(Number(m[1]));
  if (!m[2]) return ymd(d);
  if (m[4]) return `${ymd(d)}T${m[2]}:${m[3]}:00+09:00`;
  return new Date(Date.UTC(d.getFullYear(), d.getMonth(), d.getDate(), Number(m[2]) - 9, Number(m[3]))).toISOString();
}

// ── state ──
const db = resolve(JSON.parse(fs.readFileSync(SEED, 'utf8')));
for (const k of ['users', 'projects', 'locations', 'processSchedules', 'checklist', 'estimates', 'expenses',
  'paymentSchedules', 'purchaseOrders', 'customerResponses', 'activities', 'photos', 'workLogs', 'leads',
  'timeline', 'requestAnswers', 'consultSchedules', 'todos', 'todoComments']) db[k] = db[k] || [];
const sessions = new Map(), refreshes = new Map(); // token -> user id
let seq = 1000;
const newId = prefix => prefix + (++seq);
const STAGES = ['lead', 'consulting', 'estimating', 'closing', 'construction', 'cancelled'];
const PO_TYPES = ['furniture', 'electrical', 'lumber', 'door'];
const RESPONSE_KINDS = { 'customer-requests': 'request', 'defect-reports': 'defect', inquiries: 'inquiry' };

// ── response shapes: the JSON keys of the app's Kotlin classes (nulls are left out, never sent) ──
const F = {
  user: 'id email name role companyId companyName',
  team: 'id name role companyId phone isActive lastLoginAt',
  project: 'id name status customerName managerId managerName budget startDate endDate detailedAddress currentProcesses',
  detail: 'id name status customerName customerPhone managerName apartmentName budget contractAmount progress ' +
    'totalProcessCount completedProcessCount remainingDays startDate endDate',
  ps: 'id title projectId projectName processName startDate dueDate status priority userId type locationNames ' +
    'instanceIds estimateItemIds isWeekendWorkAllowed',
  estimate: 'id title status currentVersion totalWithTax itemCount createdAt',
  activity: 'id type title description priority status createdAt createdBy',
  po: 'id vendorName status totalAmount itemCount createdAt',
  response: 'id title content status category createdAt',
  pay: 'id projectId paymentType expectedAmount expectedDate actualAmount actualDate status taxInvoiceIssued',
  check: 'id projectId content isCompleted',
  photo: 'id url thumbnailUrl description dateTaken locationName uploadedByName',
  location: 'id name description',
  workLog: 'id projectId spaceId spaceName logDate todayWork tomorrowPlan safetyNote createdBy createdByName workerName createdAt',
  expense: 'id amount expenseDate expenseType projectId categoryName vendorName paymentStatus actualAmount',
  company: 'id name slug logoUrl',
  lead: 'leadId name phone address buildingName area budget consultationStage stageGroup lastContactAt lastLogAt ' +
    'nextScheduledAt leadCreatedAt daysSinceActivity',
  leadDetail: 'leadId name phone address buildingName area budget constructionDate consultationStage stageGroup projectId ' +
    'projectStatus projectName contractAmount logCount contactCount lastContactAt lastLogAt nextScheduledAt leadCreatedAt',
  dash: 'id leadId scheduledAt scheduleType location notes status leadName customerName customerPhone consultationStage ' +
    'stageGroup managerId managerName',
  detailSchedule: 'id scheduledAt scheduleType location notes status alimtalkSentAt createdAt',
  timeline: 'leadId kind happenedAt body subtype sourceId',
  answer: 'id question answer questionOrder',
  todo: 'id title description priority status dueDate projectId projectName userId userName createdBy createdByName ' +
    'createdAt isCompleted commentCount',
  comment: 'id content createdAt authorId authorName authorRole',
};
const pick = (kind, o) => {
  const r = {};
  for (const k of F[kind].split(' ')) if (o[k] !== undefined && o[k] !== null) r[k] = o[k];
  return r;
};
const find = (list, id) => db[list].find(x => x.id === id);
const userName = id => find('users', id)?.name;
const lead = id => db.leads.find(l => l.leadId === Number(id));
const desc = key => (a, b) => String(b[key] || '').localeCompare(String(a[key] || ''));
const asc = key => (a, b) => String(a[key] || '').localeCompare(String(b[key] || ''));

const view = {
  user: u => pick('user', { ...u, companyName: u.companyId === db.company?.id ? db.company.name : undefined }),
  project: p => pick('project', { ...p, managerName: userName(p.managerId) }),
  ps: s => pick('ps', { ...s, projectName: find('projects', s.projectId)?.name, instanceIds: s.instanceIds || [s.id],
    estimateItemIds: s.estimateItemIds || [], isWeekendWorkAllowed: !!s.isWeekendWorkAllowed }),
  location: l => pick('location', { ...l, description: l.description || dimensions(l) }),
  workLog: w => pick('workLog', { ...w, spaceName: find('locations', w.spaceId)?.name,
    createdByName: userName(w.createdBy), workerName: userName(w.createdBy) }),
  dash: s => {
    const l = lead(s.leadId) || {};
    return pick('dash', { ...s, leadName: l.name, customerName: l.name, customerPhone: l.phone,
      consultationStage: l.consultationStage, stageGroup: l.stageGroup, managerName: userName(s.managerId) });
  },
  todo: t => pick('todo', { ...t, projectName: find('projects', t.projectId)?.name, userName: userName(t.userId),
    createdByName: userName(t.createdBy), isCompleted: t.status === 'completed',
    commentCount: db.todoComments.filter(c => c.todoId === t.id).length }),
  comment: c => pick('comment', { ...c, authorName: userName(c.authorId), authorRole: find('users', c.authorId)?.role }),
};

function dimensions(l) {
  const parts = [['가로', l.width], ['세로', l.length], ['높이', l.height]].filter(([, v]) => v != null);
  return parts.length ? parts.map(([k, v]) => `${k} ${v}`).join(' · ') + ' mm' : undefined;
}

function leadFull(l) { // a lead with the fields computed from the stored rows
  const last = [l.lastContactAt, l.lastLogAt, l.leadCreatedAt].filter(Boolean).sort().pop();
  const now = nowIso();
  const next = db.consultSchedules.filter(s => s.leadId === l.leadId && s.status !== 'done' && s.scheduledAt >= now)
    .map(s => s.scheduledAt).sort()[0];
  const p = find('projects', l.projectId), tl = db.timeline.filter(t => t.leadId === l.leadId);
  return { ...l, nextScheduledAt: next, projectStatus: p?.status, projectName: p?.name, contractAmount: p?.contractAmount,
    daysSinceActivity: last ? Math.max(0, daysBetween(kstDate(last), today())) : undefined,
    logCount: tl.filter(t => t.kind === 'memo').length, contactCount: tl.filter(t => t.kind === 'call').length };
}

function splitSchedules() { // by the Korean date of scheduledAt; done ones stay in their list
  const t = today(), r = { overdueSchedules: [], todaySchedules: [], upcomingSchedules: [] };
  for (const s of [...db.consultSchedules].sort(asc('scheduledAt'))) {
    const d = kstDate(s.scheduledAt);
    r[d < t ? 'overdueSchedules' : d === t ? 'todaySchedules' : 'upcomingSchedules'].push(view.dash(s));
  }
  return r;
}

function versionCompare(a, b) {
  const x = String(a || '').match(/\d+/g) || [], y = String(b || '').match(/\d+/g) || [];
  for (let i = 0; i < Math.max(x.length, y.length); i++) {
    const d = Number(x[i] || 0) - Number(y[i] || 0);
    if (d) return d;
  }
  return 0;
}

function apkBytes(version) { // a tiny valid (empty) zip standing for the APK
  const note = Buffer.from(`stand-in apk ${version} `.repeat(200).slice(0, 4096));
  const eocd = Buffer.alloc(22);
  eocd.writeUInt32LE(0x06054b50, 0);
  eocd.writeUInt16LE(note.length, 20);
  return Buffer.concat([eocd, note]);
}

// ── helpers for handlers ──
const fail = (status, message) => { const e = new Error(message); e.status = status; throw e; };
const ok = data => ({ success: true, data });
const project = id => find('projects', id) || fail(404, '프로젝트를 찾을 수 없습니다.');
const rows = (list, p) => db[list].filter(x => x.projectId === p.id);
const text = v => typeof v === 'string' && v.trim() ? v.trim() : undefined;
function issueTokens(u) {
  const access = 'at_' + crypto.randomBytes(16).toString('hex'), refresh = 'rt_' + crypto.randomBytes(16).toString('hex');
  sessions.set(access, u.id); refreshes.set(refresh, u.id);
  return { accessToken: access, refreshToken: refresh };
}

// ── routes: [method, path, handler({me, p, q, b, base}), public?] ──
const routes = [
  // auth and app version
  ['POST', 'api/auth/login', ({ b }) => {
    const u = db.users.find(x => x.email.toLowerCase() === String(b.email || '').trim().toLowerCase());
    if (!u || u.password !== b.password) return { success: false, message: '이메일 또는 비밀번호가 올바르지 않습니다.' };
    u.lastLoginAt = nowKst();
    return { success: true, user: view.user(u), ...issueTokens(u) };
  }, true],
  ['POST', 'api/auth/refresh', ({ b }) => {
    const u = find('users', refreshes.get(b.refreshToken)) || fail(401, '다시 로그인해 주세요.');
    refreshes.delete(b.refreshToken);
    return issueTokens(u);
  }, true],
  ['GET', 'api/auth/session', ({ me }) => ({ user: view.user(me) })],
  ['GET', 'api/mobile/app-version', ({ q, base }) => {
    const v = db.appVersion || {}, cur = q.get('currentVersion') || '0';
    const hasUpdate = versionCompare(v.latestVersion, cur) > 0;
    return { success: true, latestVersion: v.latestVersion, latestVersionCode: v.latestVersionCode,
      minSupportedVersion: v.minSupportedVersion, minSupportedVersionCode: v.minSupportedVersionCode,
      updateUrl: `${base}/downloads/app-${v.latestVersion}.apk`, releaseNotes: v.releaseNotes, hasUpdate,
      isForceUpdate: hasUpdate && !!v.isForceUpdate, isUpdateRequired: versionCompare(v.minSupportedVersion, cur) > 0 };
  }, true],
  ['GET', 'api/auth/me/company', () => ok(pick('company', db.company || {}))],
  ['GET', 'api/users', () => ok(db.users.map(u => pick('team', u)))],

  // projects and site
  ['GET', 'api/projects', () => ok(db.projects.map(view.project))],
  ['GET', 'api/projects/:id', ({ p }) => {
    const pr = project(p.id), ps = rows('processSchedules', pr), done = ps.filter(s => s.status === 'completed').length;
    return ok(pick('detail', { ...pr, managerName: userName(pr.managerId), totalProcessCount: ps.length,
      completedProcessCount: done, progress: ps.length ? Math.round(done * 100 / ps.length) : 0,
      remainingDays: pr.endDate ? Math.max(0, daysBetween(today(), pr.endDate)) : undefined }));
  }],
  ['PUT', 'api/projects/:id', ({ p, b }) => {
    const pr = project(p.id);
    if (!find('users', b.managerId)) fail(400, '담당자를 찾을 수 없습니다.');
    pr.managerId = b.managerId;
    return ok(view.project(pr));
  }],
  ['GET', 'api/projects/:id/payment-schedule', ({ p }) =>
    ok(rows('paymentSchedules', project(p.id)).sort(asc('expectedDate')).map(x => pick('pay', x)))],
  ['GET', 'api/projects/:id/estimates', ({ p }) => // a bare array, as the app reads it first
    rows('estimates', project(p.id)).sort(desc('createdAt')).map(x => pick('estimate', x))],
  ['GET', 'api/projects/:id/process-schedule', ({ p }) =>
    ok({ scheduled: rows('processSchedules', project(p.id)).sort(asc('startDate')).map(view.ps), unscheduled: [] })],
  ['PATCH', 'api/projects/:id/process-schedule', ({ p, b }) => {
    const pr = project(p.id);
    if (!Array.isArray(b) || !b.length) fail(400, '변경할 일정이 없습니다.');
    const pairs = b.map(u => {
      const s = rows('processSchedules', pr).find(x => x.id === u.id) || fail(404, '공정 일정을 찾을 수 없습니다.');
      if (!isYmd(u.startDate) || !isYmd(u.endDate) || u.endDate.slice(0, 10) < u.startDate.slice(0, 10)) fail(400, '날짜가 올바르지 않습니다.');
      return [s, u];
    });
    for (const [s, u] of pairs) {
      s.startDate = u.startDate; s.dueDate = u.endDate;
      if (typeof u.isWeekendWorkAllowed === 'boolean') s.isWeekendWorkAllowed = u.isWeekendWorkAllowed;
    }
    return ok(pairs.map(([s]) => view.ps(s)));
  }],
  ['GET', 'api/projects/:id/activities', ({ p }) =>
    ok(rows('activities', project(p.id)).sort(desc('createdAt')).map(x => pick('activity', x)))],
  ['GET', 'api/projects/:id/purchase-helper/:type/orders', ({ p }) => {
    const pr = project(p.id);
    if (!PO_TYPES.includes(p.type)) fail(404, '발주 유형을 찾을 수 없습니다.');
    const orders = rows('purchaseOrders', pr).filter(o => o.type === p.type).sort(desc('createdAt')).map(o => pick('po', o));
    return { orders, count: orders.length };
  }],
  ...Object.entries(RESPONSE_KINDS).map(([seg, kind]) => ['GET', `api/projects/:id/${seg}`, ({ p }) =>
    ok(rows('customerResponses', project(p.id)).filter(r => r.kind === kind).sort(desc('createdAt')).map(r => pick('response', r)))]),
  ['GET', 'api/projects/:id/checklist', ({ p }) => ok(rows('checklist', project(p.id)).map(x => pick('check', x)))],
  ['PATCH', 'api/projects/:id/checklist/:itemId', ({ p, b }) => {
    const item = rows('checklist', project(p.id)).find(x => x.id === p.itemId) || fail(404, '체크리스트 항목을 찾을 수 없습니다.');
    if (typeof b.isCompleted !== 'boolean') fail(400, 'isCompleted 값이 필요합니다.');
    item.isCompleted = b.isCompleted;
    return ok(pick('check', item));
  }],
  ['GET', 'api/projects/:id/photos', ({ p }) => ok(rows('photos', project(p.id)).sort(desc('dateTaken')).map(x => pick('photo', x)))],
  ['POST', 'api/projects/:id/photos/batch-upload', ({ me, p, b }) => {
    const pr = project(p.id), meta = b.metadata || {};
    if (!Array.isArray(b.photos) || !b.photos.length) fail(400, '업로드할 사진이 없습니다.');
    const sizes = b.photos.map(x => Buffer.from(String(x.base64 || '').replace(/^data:[^,]*,/, ''), 'base64').length);
    if (sizes.some(n => !n)) fail(400, '사진 데이터가 올바르지 않습니다.');
    const made = b.photos.map(() => ({ id: newId('ph'), projectId: pr.id, description: text(meta.memo),
      dateTaken: meta.dateTaken || today(), locationName: text(meta.locationName), uploadedByName: me.name }));
    db.photos.push(...made);
    return ok(made.map(x => pick('photo', x)));
  }],
  ['GET', 'api/projects/:id/locations', ({ p }) => ok({ locations: rows('locations', project(p.id)).map(view.location) })],
  ['PUT', 'api/projects/:id/space-dimensions', ({ p, b }) => {
    const loc = rows('locations', project(p.id)).find(l => l.id === b.locationId) || fail(404, '공간을 찾을 수 없습니다.');
    const dims = ['width', 'length', 'height'].filter(k => b[k] != null);
    if (!dims.length || dims.some(k => !Number.isFinite(b[k]) || b[k] <= 0)) fail(400, '치수가 올바르지 않습니다.');
    for (const k of dims) loc[k] = b[k];
    return ok(view.location(loc));
  }],
  ['GET', 'api/projects/:id/work-logs', ({ p, q }) => {
    const from = q.get('startDate') || '', to = q.get('endDate') || '9999';
    return ok(rows('workLogs', project(p.id)).filter(w => w.logDate >= from && w.logDate <= to)
      .sort((a, b) => desc('logDate')(a, b) || desc('createdAt')(a, b)).map(view.workLog));
  }],
  ['POST', 'api/projects/:id/work-logs', ({ me, p, b }) => {
    const pr = project(p.id);
    if (!isYmd(b.logDate) || !text(b.todayWork)) fail(400, '작업 날짜와 오늘 한 작업이 필요합니다.');
    const w = { id: newId('w'), projectId: pr.id, spaceId: b.spaceId, logDate: b.logDate.slice(0, 10), todayWork: text(b.todayWork),
      tomorrowPlan: text(b.tomorrowPlan), safetyNote: text(b.safetyNote), createdBy: me.id, createdAt: nowIso() };
    db.workLogs.push(w);
    return ok(view.workLog(w));
  }],

  // calendar, finance, stats
  ['GET', 'api/dashboard/calendar-events', ({ me, q }) => {
    const start = q.get('start') || '', end = q.get('end') || '9999';
    const list = db.processSchedules.filter(s => s.startDate && s.startDate.slice(0, 10) <= end.slice(0, 10) &&
      (s.dueDate || s.startDate).slice(0, 10) >= start.slice(0, 10));
    return ok({ processSchedules: list.sort(asc('startDate')).map(view.ps), currentUserId: me.id });
  }],
  ['GET', 'api/expenses', ({ q }) => {
    const pid = q.get('projectId');
    return ok(db.expenses.filter(x => !pid || x.projectId === pid).sort(desc('expenseDate')).map(x => pick('expense', x)));
  }],
  ['GET', 'api/dashboard/project-overview', () => {
    const t = today(), month = t.slice(0, 7), weekAgo = ymd(dayPlus(-6)), ps = db.projects;
    const open = p => p.status === 'in_progress' || p.status === 'planning';
    return ok({ activeProjects: ps.filter(p => p.status === 'in_progress').length,
      planningProjects: ps.filter(p => p.status === 'planning').length,
      totalBudget: ps.filter(p => p.status !== 'cancelled').reduce((s, p) => s + (p.budget || 0), 0),
      completingThisMonth: ps.filter(p => open(p) && (p.endDate || '').startsWith(month)).length,
      overdueProjects: ps.filter(p => p.status === 'in_progress' && p.endDate && p.endDate < t).length,
      newThisWeek: ps.filter(p => (p.createdAt || '') >= weekAgo).length });
  }],
  ['GET', 'api/payment-summary', ({ q }) => {
    const status = q.get('status');
    return ok(db.projects.filter(p => !status || p.status === status).map(p => {
      const sched = rows('paymentSchedules', p), total = p.contractAmount || 0;
      const paid = sched.reduce((s, x) => s + (x.actualAmount || 0), 0);
      return { projectId: p.id, projectName: p.name, totalWithVat: total, totalActualAmount: paid, remainingAmount: total - paid,
        pendingCount: sched.filter(x => x.status !== 'completed').length, scheduleCount: sched.length,
        completedCount: sched.filter(x => x.status === 'completed').length };
    }));
  }],

  // customers (leads) and consultations; the literal routes come before {leadId}
  ['GET', 'api/mobile/customer-dashboard', () => {
    const leads = db.leads.map(leadFull);
    return ok({
      newLeads: leads.filter(l => l.stageGroup === 'lead').sort(desc('leadCreatedAt')).map(l => pick('lead', l)),
      overdueLeads: leads.filter(l => ['consulting', 'estimating', 'closing'].includes(l.stageGroup) && l.daysSinceActivity >= 7)
        .sort((a, b) => b.daysSinceActivity - a.daysSinceActivity).map(l => pick('lead', l)),
      ...splitSchedules(),
      stageBreakdown: STAGES.map(g => ({ stageGroup: g, count: leads.filter(l => l.stageGroup === g).length })),
    });
  }],
  ['GET', 'api/mobile/customer-dashboard/by-stage', ({ q }) => {
    const stage = q.get('stage'), offset = Math.max(0, parseInt(q.get('offset'), 10) || 0);
    const limit = Math.max(1, parseInt(q.get('limit'), 10) || 50);
    const all = db.leads.filter(l => !stage || l.stageGroup === stage).map(leadFull).sort(desc('leadCreatedAt'));
    return ok({ items: all.slice(offset, offset + limit).map(l => pick('lead', l)), total: all.length, offset, limit,
      hasMore: offset + limit < all.length });
  }],
  ['GET', 'api/mobile/customer-dashboard/schedules', () => ok(splitSchedules())],
  ['POST', 'api/mobile/customer-dashboard/schedules', ({ b }) => {
    const l = lead(b.leadId) || fail(404, '고객을 찾을 수 없습니다.');
    const t = Date.parse(b.scheduledAt);
    if (typeof b.scheduledAt !== 'string' || isNaN(t)) fail(400, '일정 시간이 올바르지 않습니다.');
    const s = { id: newId('cs'), leadId: l.leadId, scheduledAt: new Date(t).toISOString(), scheduleType: b.scheduleType || 'face_to_face',
      location: text(b.location), notes: text(b.notes), status: 'scheduled', createdAt: nowIso() };
    db.consultSchedules.push(s);
    return ok(view.dash(s));
  }],
  ['DELETE', 'api/mobile/customer-dashboard/schedules/:scheduleId', ({ p }) => {
    const i = db.consultSchedules.findIndex(s => s.id === p.scheduleId);
    if (i < 0) fail(404, '상담 일정을 찾을 수 없습니다.');
    db.consultSchedules.splice(i, 1);
    return { success: true };
  }],
  ['POST', 'api/mobile/customer-dashboard/quick-memo', ({ b }) => {
    const l = lead(b.leadId) || fail(404, '고객을 찾을 수 없습니다.');
    if (!text(b.memo)) fail(400, '메모 내용이 필요합니다.');
    const item = { leadId: l.leadId, kind: 'memo', happenedAt: nowIso(), body: text(b.memo), subtype: 'quick_memo', sourceId: b.scheduleId };
    db.timeline.push(item);
    l.lastLogAt = item.happenedAt;
    return ok(pick('timeline', item));
  }],
  ['GET', 'api/mobile/customer-dashboard/:leadId', ({ p }) => {
    const l = lead(p.leadId) || fail(404, '고객을 찾을 수 없습니다.');
    return ok({ customer: pick('leadDetail', leadFull(l)),
      timeline: db.timeline.filter(t => t.leadId === l.leadId).sort(desc('happenedAt')).map(t => pick('timeline', t)),
      requestAnswers: db.requestAnswers.filter(a => a.leadId === l.leadId).map(a => pick('answer', a)),
      schedules: db.consultSchedules.filter(s => s.leadId === l.leadId).sort(desc('scheduledAt')).map(s => pick('detailSchedule', s)) });
  }],
  ['PATCH', 'api/consult-schedules/:scheduleId', ({ p, b }) => {
    const s = find('consultSchedules', p.scheduleId) || fail(404, '상담 일정을 찾을 수 없습니다.');
    if (!text(b.status) && b.notes === undefined) fail(400, '변경할 내용이 없습니다.');
    if (text(b.status)) s.status = text(b.status);
    if (b.notes !== undefined) s.notes = text(b.notes);
    return ok(view.dash(s));
  }],

  // todos
  ['GET', 'api/dashboard/todos', ({ me }) =>
    ok(db.todos.filter(t => t.userId === me.id || t.createdBy === me.id).sort(asc('dueDate')).map(view.todo))],
  ['POST', 'api/dashboard/todos', ({ me, b }) => {
    if (!text(b.title)) fail(400, '제목이 필요합니다.');
    const t = { id: newId('t'), title: text(b.title), description: text(b.description), priority: [1, 2, 3].includes(b.priority) ? b.priority : 2,
      status: 'pending', dueDate: isYmd(b.dueDate) ? b.dueDate.slice(0, 10) : undefined, userId: me.id, createdBy: me.id, createdAt: nowKst() };
    db.todos.push(t);
    return ok(view.todo(t));
  }],
  ['PATCH', 'api/dashboard/todos/:id/complete', ({ p, b }) => {
    const t = find('todos', p.id) || fail(404, '할 일을 찾을 수 없습니다.');
    if (!['completed', 'pending'].includes(b.status)) fail(400, 'status 는 completed 또는 pending 이어야 합니다.');
    t.status = b.status;
    return ok(view.todo(t));
  }],
  ['GET', 'api/dashboard/todos/:id/comments', ({ p }) => {
    const t = find('todos', p.id) || fail(404, '할 일을 찾을 수 없습니다.');
    return ok(db.todoComments.filter(c => c.todoId === t.id).sort(asc('createdAt')).map(view.comment));
  }],
  ['POST', 'api/dashboard/todos/:id/comments', ({ me, p, b }) => {
    const t = find('todos', p.id) || fail(404, '할 일을 찾을 수 없습니다.');
    if (!text(b.content)) fail(400, '댓글 내용이 필요합니다.');
    const c = { id: newId('tc'), todoId: t.id, content: text(b.content), authorId: me.id, createdAt: nowKst() };
    db.todoComments.push(c);
    return ok(view.comment(c));
  }],
].map(([method, pattern, handler, isPublic]) => {
  const names = [];
  const re = new RegExp('^/' + pattern.replace(/:(\w+)/g, (_, n) => { names.push(n); return '([^/]+)'; }) + '/?$');
  return { method, re, names, handler, isPublic };
});

// ── server ──
const MAX_BODY = 200 * 1024 * 1024; // photo batches carry base64 images
const send = (res, status, obj) => {
  const body = Buffer.from(JSON.stringify(obj));
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': body.length });
  res.end(body);
};

const server = http.createServer((req, res) => {
  const chunks = [];
  let size = 0;
  req.on('data', c => { size += c.length; if (size <= MAX_BODY) chunks.push(c); });
  req.on('end', () => {
    const url = new URL(req.url, 'http://127.0.0.1');
    const base = `http://127.0.0.1:${server.address().port}`;
    try {
      if (size > MAX_BODY) fail(413, '요청이 너무 큽니다.');
      const dl = /^\/downloads\/app-([\w.\-]+)\.apk$/.exec(url.pathname);
      if (dl && req.method === 'GET') { // the file behind updateUrl
        const bytes = apkBytes(dl[1]);
        res.writeHead(200, { 'Content-Type': 'application/vnd.android.package-archive', 'Content-Length': bytes.length });
        return res.end(bytes);
      }
      let route, m;
      for (const r of routes) if (r.method === req.method && (m = r.re.exec(url.pathname))) { route = r; break; }
      if (!route) fail(404, '요청한 주소를 찾을 수 없습니다.');
      const token = /^Bearer\s+(.+)$/i.exec(req.headers.authorization || '');
      const me = token && find('users', sessions.get(token[1].trim()));
      if (!route.isPublic && !me) fail(401, '로그인이 필요합니다.');
      let b = {};
      if (chunks.length) {
        try { b = JSON.parse(Buffer.concat(chunks).toString('utf8')); } catch { fail(400, 'JSON 본문이 올바르지 않습니다.'); }
      }
      if (b === null || typeof b !== 'object') fail(400, 'JSON 본문이 올바르지 않습니다.');
      const p = Object.fromEntries(route.names.map((n, i) => [n, decodeURIComponent(m[i + 1])]));
      send(res, 200, route.handler({ me, p, q: url.searchParams, b, base }));
    } catch (e) {
      if (!e.status) console.error(e);
      send(res, e.status || 500, { success: false, message: e.status ? e.message : '서버 오류가 발생했습니다.' });
    }
  });
});

server.listen(PORT, '127.0.0.1', () => console.log(`listening on http://127.0.0.1:${server.address().port}`));
