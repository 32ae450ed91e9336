// Stand-in for the app's statistics server (the real one can't be had): answers the app's
// JSON requests from stubs/data.json, computing every answer from the request and the data,
// and serves the reports and the .apk from stubs/files/. Node.js, no packages.
//   node stubs/server.js     (127.0.0.1, port from PORT, default 8089)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const filesDir = path.join(__dirname, 'files');

// The region tree flattened: id -> {node, parentId, level (0 province, 1 city, 2 county)}.
const regions = {};
(function walk(node, parentId, level) {
  regions[node.geoId] = { node, parentId, level };
  (node.children || []).forEach((c) => walk(c, node.geoId, level + 1));
})(data.province, '', 0);

const indicator = (id) => data.indicators.find((i) => i.indicatorId === id);
const entry = (id) => data.catalogue.find((c) => c.arrayId === id);
const district = (id) => data.districts.find((d) => d.geoClassId === id);

// A region's share of the province: the geoId's region, else the district class, else 1.
function weight(body) {
  if (body.geoId && regions[body.geoId]) return regions[body.geoId].node.weight;
  if (body.geoClassId && district(body.geoClassId)) return district(body.geoClassId).weight;
  return 1;
}
function level(body) {
  if (body.geoId && regions[body.geoId]) return regions[body.geoId].level;
  return body.geoClassId && district(body.geoClassId) ? 3 : 0;
}

// An indicator's points: [{y, m, v}] scaled to the region.
function series(ind, w) {
  const [y0, m0] = ind.start.split('-').map(Number);
  return ind.values.map((v, i) => {
    const k = m0 - 1 + i * ind.step;
    return { y: y0 + Math.floor(k / 12), m: (k % 12) + 1, v: Math.round(v * w * 100) / 100 };
  });
}
const two = (n) => (n < 10 ? '0' : '') + n;
const label = (p) => p.y + '年' + two(p.m) + '月';
const growth = (now, before) => (before ? (((now - before) / before) * 100).toFixed(1) + '%' : '');
const point = (p) => ({ value: String(p.v), xCoordinate: label(p) });
const remark = (ind) => '数据来源：安徽省统计局（' + (ind.step === 3 ? '季度' : '月度') + '数据，单位' + ind.scale + '）';

function sameMonth(ind, w, month) {
  return { label: ind.name + '同期对比', scale: ind.scale,
    datas: series(ind, w).filter((p) => p.m === Number(month)).map(point) };
}

function tree(node) {
  const out = { geoId: node.geoId, geoName: node.geoName };
  if (node.children) out.children = node.children.map(tree);
  return out;
}

const methods = {
  queryLastVersion: (b, host) => ({ Android: { verNo: data.version.verNo,
    verUrl: 'http://' + host + '/files?name=' + data.version.file,
    sysType: data.version.sysType, remark: data.version.remark } }),
  queryGeos: (b) => [tree((regions[b.geoId] || regions[data.province.geoId]).node)],
  queryDistricts: () => data.districts.map((d) => ({ geoClassId: d.geoClassId, geoClassName: d.geoClassName })),
  queryGeoDesById: (b) => {
    const r = regions[b.geoId] || regions[data.province.geoId];
    return { geoDes: r.node.geoDes, geoId: r.node.geoId, geoName: r.node.geoName, parentId: r.parentId };
  },
  queryDistrictDesById: (b) => {
    const d = district(b.geoClassId);
    return d && { geoClassDes: d.geoClassDes, geoClassId: d.geoClassId, geoClassName: d.geoClassName };
  },
  queryLastDatas: (b) => {
    const [ry, rm] = String(b.repDate || '9999.12').split('.').map(Number);
    const lastData = [];
    data.indicators.forEach((ind) => {
      const c = data.catalogue.find((e) => e.rows.some((r) => r.indicatorId === ind.indicatorId));
      const pts = series(ind, weight(b)).filter((p) => p.y * 12 + p.m <= ry * 12 + rm);
      const now = pts[pts.length - 1];
      if (!now) return;
      const before = pts.find((p) => p.y === now.y - 1 && p.m === now.m);
      lastData.push({ label: ind.name + '(' + label(now) + ')', absoluteValue: String(now.v),
        increaseValue: before ? growth(now.v, before.v) : '', majorId: ind.majorId,
        arrayId: c.arrayId, indicatorId: ind.indicatorId, indicatorName: ind.name });
    });
    return { repDate: b.repDate, lastData };
  },
  queryCellLevel: (b) => data.catalogue
    .filter((c) => c.type === b.type && (!c.levels || c.levels.includes(level(b))))
    .map((c) => ({ arrayId: c.arrayId, arrayName: c.arrayName, displayType: c.displayType,
      iconName: c.iconName, sequenceNum: c.sequenceNum })),
  queryCellLevelById: (b) => {
    const c = entry(b.arrayId);
    return c && c.rows.map((row, i) => {
      const ind = row.indicatorId && indicator(row.indicatorId);
      return { arrayId: c.arrayId, cellLevel: ind ? '2' : '1', indicatorId: ind ? ind.indicatorId : '',
        label: ind ? ind.name : row.label, majorId: ind ? ind.majorId : '', sequenceNum: String(i + 1) };
    });
  },
  queryChartDatasById: (b) => {
    const ind = indicator(b.indicatorId);
    if (!ind) return undefined;
    const pts = series(ind, weight(b));
    if (b.type === '2') {
      const years = pts.filter((p, i) => i === pts.length - 1 || pts[i + 1].y !== p.y);
      return { charts: [{ label: '年度值', scale: ind.scale, datas: years.map(point) }], remark: remark(ind) };
    }
    const charts = [{ label: ind.step === 3 ? '季度值' : '当月值', scale: ind.scale, datas: pts.map(point) }];
    charts.push(sameMonth(ind, weight(b), pts[pts.length - 1].m));
    return { charts, remark: remark(ind) };
  },
  queryCompareChartDataById: (b) => {
    const ind = indicator(b.indicatorId);
    return ind && { charts: [sameMonth(ind, weight(b), b.month)], remark: remark(ind) };
  },
  queryTableDataById: (b) => {
    const c = entry(b.arrayId);
    if (!c) return undefined;
    let html = '<html><head><meta charset="utf-8"></head><body><h3>' + c.arrayName + '</h3>'
      + '<table border="1"><tr><th>指标</th><th>单位</th><th>最新</th><th>上年同期</th><th>增长</th></tr>';
    c.rows.filter((r) => r.indicatorId).forEach((r) => {
      const ind = indicator(r.indicatorId);
      const pts = series(ind, 1);
      const now = pts[pts.length - 1];
      const before = pts.find((p) => p.y === now.y - 1 && p.m === now.m);
      html += '<tr><td>' + ind.name + '(' + label(now) + ')</td><td>' + ind.scale + '</td><td>' + now.v
        + '</td><td>' + (before ? before.v : '') + '</td><td>' + (before ? growth(now.v, before.v) : '') + '</td></tr>';
    });
    return { html: Buffer.from(html + '</table></body></html>', 'utf8').toString('base64') };
  },
  searchData: (b) => {
    const out = [];
    data.catalogue.forEach((c) => c.rows.forEach((row) => {
      const ind = row.indicatorId && indicator(row.indicatorId);
      if (ind && b.keyStr && ind.name.includes(b.keyStr)) {
        out.push({ arrayId: c.arrayId, geoId: b.geoId || '', geoClassId: b.geoClassId || '',
          indicatorId: ind.indicatorId, indicatorName: ind.name, majorId: ind.majorId, type: c.type });
      }
    }));
    return out;
  },
  queryNews: (b, host) => data.reports.filter((r) => r.indicatorId === b.indicatorId).map((r) => {
    const d = new Date(r.date + 'T09:00:00+08:00');
    return { recordId: r.recordId, reportTitle: r.title, reportUrl: 'http://' + host + '/files?name=' + r.file,
      reportDate: { year: d.getUTCFullYear() - 1900, month: d.getUTCMonth() + 1, day: d.getUTCDate(),
        date: d.getUTCDate(), hours: 9, minutes: 0, seconds: 0, time: d.getTime(), timezoneOffset: -480 } };
  }),
  queryIndicatorDes: (b) => { const ind = indicator(b.indicatorId); return ind && { indicatorDes: ind.des }; },
  queryAppDes: () => ({ appDes: data.appDes }),
  commitFeedBack: (b) => {
    const opinion = String(b.opinionStr || '').trim();
    if (!opinion) return undefined;
    fs.appendFileSync(path.join(__dirname, 'feedback.txt'), new Date().toISOString() + ' ' + opinion + '\n');
    return {};
  },
};

function serveFile(req, res, name) {
  const file = path.join(filesDir, path.basename(name || ''));
  if (!name || !fs.existsSync(file)) { res.writeHead(404); res.end(); return; }
  const headers = { 'Content-Type': name.endsWith('.html') ? 'text/html; charset=utf-8' : 'application/octet-stream' };
  const report = data.reports.find((r) => r.file === name);
  if (!report || report.download) headers['Content-disposition'] = 'attachment; filename=' + name;
  res.writeHead(200, headers);
  res.end(fs.readFileSync(file));
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://' + req.headers.host);
  if (url.pathname.startsWith('/files')) {
    serveFile(req, res, url.searchParams.get('name'));
    req.resume();
    return;
  }
  let raw = '';
  req.on('data', (c) => { raw += c; });
  req.on('end', () => {
    let answer;
    try {
      const request = JSON.parse(raw);
      const method = methods[request.header.methodName];
      const body = method ? method(request.body || {}, req.headers.host) : undefined;
      answer = body === undefined ? { header: { retCode: method ? '2' : '1', retMsg: 'no such item' } }
        : { header: { retCode: '0', retMsg: '' }, body };
    } catch (e) {
      answer = { header: { retCode: '9', retMsg: String(e) } };
    }
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(answer));
  });
}).listen(Number(process.env.PORT) || 8089, '127.0.0.1');
